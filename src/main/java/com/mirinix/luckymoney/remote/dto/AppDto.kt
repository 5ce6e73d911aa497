/*
 * Shape of BaseApi link and detail results; package needs backticks because it is a Kotlin
 * keyword.
 */
package com.mirinix.luckymoney.remote.dto

data class AppDto(
    var image:String?=null,
    var name:String?=null,
    var `package`:String?=null,
    var description:String?=null,
    var showAds: String?=null,
    var dataAds: String?=null,
    )
