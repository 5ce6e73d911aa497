package com.mirinix.luckymoney.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * The one account is stored under the id it is given (BaseRepo uses 0); id and phone are indexed
 * for lookups.
 */
@Entity(indices = [Index("id"), Index("phone")])
data class Account(
    @PrimaryKey
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("phone")
    var phone: String? = null,
    @SerializedName("password")
    var password: String? = null,
    @SerializedName("amount")
    var amount: Long = 0L,
    @SerializedName("ticket")
    var ticket: Long = 0L
)
