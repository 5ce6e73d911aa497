/*
 * Carries a display name and email, both nullable and null by default.
 */
package com.mirinix.luckymoney.remote.dto

data class ProfileDTO(
    var displayName:String?=null,
    var email: String?=null
)
