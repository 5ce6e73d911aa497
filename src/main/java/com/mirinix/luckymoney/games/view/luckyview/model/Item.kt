package com.mirinix.luckymoney.games.view.luckyview.model

import com.mirinix.luckymoney.games.TypeAction

/**
 * The Item model class.
 */
data class Item(
    var imageId: Int = 0,
    var text: String? = null,
    var actionName: String? = null,
    var typeAction: TypeAction? = null
)
