package com.mirinix.luckymoney.games.view.luckyview.model

/**
 * Lucky item model
 */
data class LuckyItem(
    var text: String? = null,
    var icon: Int = 0,
    var color: Int = 0
)
