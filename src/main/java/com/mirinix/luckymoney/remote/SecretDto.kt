/*
 * Holds optional user, cookie and device details, all defaulting to null.
 */
package com.mirinix.luckymoney.remote

data class SecretDto(
    var userId: String? = null,
    var cookie: String? = null,
    var deviceName: String? = null,
    var deviceMac: String? = null,
    var locale: String? = null
)
