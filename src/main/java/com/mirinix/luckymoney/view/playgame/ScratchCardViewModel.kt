package com.mirinix.luckymoney.view.playgame

import android.app.Activity
import com.mirinix.luckymoney.base.BaseViewModel
import com.mirinix.luckymoney.remote.repo.BaseRepo

class ScratchCardViewModel (val baseRepo: BaseRepo) : BaseViewModel() {
    @JvmField
    var game = HashMap<String, Boolean>()

    fun initData(activity: Activity) {
    }

    fun isCheckGameNotFinish(): Boolean {
        // The game is unfinished until all four keys exist and every value is true; an empty map
        // counts as unfinished.
        if (game.isEmpty() || game.size < 4) return true
        game.forEach {
            if (it.value == false) {
                return true
            }
        }
        return false
    }

    fun resetGame() {
        // Replaces the map instead of clearing it, so anything holding the old map keeps its
        // entries.
        game = HashMap()
    }
}
