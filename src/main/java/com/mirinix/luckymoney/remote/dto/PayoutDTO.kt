/*
 * Describes a payout option pairing a coin count with a dolar amount.
 */
package com.mirinix.luckymoney.remote.dto

data class PayoutDTO(
    var id: Int=0,
    var title: String? = null,
    var coin: Long = 0,
    var dolar: Long = 0,
    var type: Int = 0
)
