package com.mirinix.luckymoney.remote.dto

/**
 * A top earner: avatar and country flag image URLs, and the amount earned.
 */
data class TopUserDto(
    var avatar: String? = null,
    var country: String? = null,
    var amount: String? = null
)
