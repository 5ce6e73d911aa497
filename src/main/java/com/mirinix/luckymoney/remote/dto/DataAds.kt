/*
 * Wraps the AdManager object found under the capitalised "AdManager" key.
 */
package com.mirinix.luckymoney.remote.dto

import com.google.gson.annotations.SerializedName

data class DataAds(
    @SerializedName("AdManager")
    val adManager: AdManager,
)
