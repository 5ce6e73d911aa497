/*
 * Holds the done flags of the current scratch round, keyed "1" to "4". It loads them from
 * preferences as JSON and judges whether the round is complete, and the fragment reads and writes
 * the map directly.
 */
package com.mirinix.luckymoney.view.playgame

import android.app.Activity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirinix.luckymoney.base.BaseViewModel
import com.mirinix.luckymoney.remote.dto.ObjectWrapper
import com.mirinix.luckymoney.remote.repo.BaseRepo
import com.mirinix.luckymoney.utils.AccountPrefs
import com.mirinix.luckymoney.utils.AppUtil

class ScratchCardViewModel (val baseRepo: BaseRepo) : BaseViewModel() {
    @JvmField
    var game = HashMap<String, Boolean>()

    /**
     * Reads back the cards of this round that AppUtil.setOpenScratchGame stored; none stored
     * leaves the map empty.
     */
    fun initData(activity: Activity) {
        val json = AccountPrefs.getStringValue(AppUtil.OPEN_SCRATCH_GAME, activity, null) ?: return
        // The TypeToken keeps the nested generic type, which a plain class reference would lose.
        val type = object : TypeToken<ObjectWrapper<HashMap<String, Boolean>>>() {}.type
        game = Gson().fromJson<ObjectWrapper<HashMap<String, Boolean>>>(json, type).`object`
    }

    fun isCheckGameNotFinish(): Boolean {
        // The round is unfinished while there are fewer than four entries or any entry is false.
        // For example, three true entries give true, and four true entries give false.
        if (game.isEmpty() || game.size < 4) return true
        game.forEach {
            if (it.value == false) {
                return true
            }
        }
        return false
    }

    fun resetGame() {
        game = HashMap()
    }
}
