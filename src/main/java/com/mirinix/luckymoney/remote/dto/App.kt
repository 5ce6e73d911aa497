/*
 * Gson-mapped app record where some JSON keys differ from property names, such as image becoming
 * avatarUrl.
 */
package com.mirinix.luckymoney.remote.dto

import com.google.gson.annotations.SerializedName

data class App(
    @SerializedName("id")
    var id: String?=null,
    @SerializedName("image")
    var avatarUrl:String?=null,
    @SerializedName("name")
    var name:String?=null,
    @SerializedName("package")
    var appPackage:String?=null,
    @SerializedName("description")
    var description:String?=null,
    @SerializedName("showAds")
    var showAds:Int?=null,

    @SerializedName("showBonus")
    var showBonus:Int=0,
    @SerializedName("dataAds")
    val dataAds:String?=null,
    @SerializedName("score")
    val score:Long =0
)
