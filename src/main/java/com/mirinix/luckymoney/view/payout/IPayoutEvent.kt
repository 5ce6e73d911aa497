/*
 * Callback that hands a signed coin change to the payout list's owner.
 */
package com.mirinix.luckymoney.view.payout

interface IPayoutEvent {
    fun action(coin: Long)
}
