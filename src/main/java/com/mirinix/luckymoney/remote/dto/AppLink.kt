/*
 * Pairs a package name with its install time and status.
 */
package com.mirinix.luckymoney.remote.dto

data class AppLink(
    var packageName: String?=null,

    val installTime:Long=0,
    val status:String?=null
)
