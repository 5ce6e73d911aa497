/*
 * Builds a fixed, in-memory list of five payout offers when the view model is created, so the list
 * is already filled before any caller reads it. Nothing here fetches, sorts or removes entries
 * afterwards.
 */
package com.mirinix.luckymoney.view.payout

import com.mirinix.luckymoney.R
import com.mirinix.luckymoney.base.BaseViewModel
import com.mirinix.luckymoney.remote.dto.PayoutDTO

class PayoutViewModel : BaseViewModel() {

    /**
     * Public and mutable. Entries keep insertion order: PayPal, bank, Amazon, Steam, Google Play.
     */
    var payoutDTOS = ArrayList<PayoutDTO>()

    init {
        // Runs once per instance, so each new view model holds its own five entries.
        prepareData()
    }

    /**
     * Appends to the list without clearing it first.
     */
    private fun prepareData() {
        payoutDTOS.add(
            PayoutDTO(
                R.drawable.paypal,
                "\$10 Paypal Cash Reward",
                5000,
                5,
                0
            )
        )

        // Only this entry uses 6000 rather than 5000 as the third argument.
        payoutDTOS.add(
            PayoutDTO(
                R.drawable.bank,
                "\$10 Bank Transfer",
                6000,
                5,
                1
            )
        )

        payoutDTOS.add(
            PayoutDTO(
                R.drawable.amazon,
                "\$10 Amazin Gift Card",
                5000,
                5,
                3
            )
        )

        payoutDTOS.add(
            PayoutDTO(
                R.drawable.steam,
                "\$10 Steam Gift Card",
                5000,
                5,
                2
            )
        )

        payoutDTOS.add(
            PayoutDTO(
                R.drawable.google_play,
                "\$10 Google Play Gift Card",
                5000,
                5,
                4
            )
        )

    }
}
