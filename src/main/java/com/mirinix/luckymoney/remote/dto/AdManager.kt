/*
 * Holds the ad network setting parsed from JSON.
 */
package com.mirinix.luckymoney.remote.dto

import com.google.gson.annotations.SerializedName

data class AdManager(
    var type: String,
    @SerializedName("startapp")
    var startapp: String,
)
{
    /**
     * Any type other than exactly "Admob" counts as StartApp.
     */
    fun isStartApp():Boolean{
        return type!= "Admob"

    }
}
