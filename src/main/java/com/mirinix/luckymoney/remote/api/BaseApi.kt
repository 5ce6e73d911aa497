/*
 * Declares Retrofit endpoints as suspend functions that parse JSON arrays into lists of transfer
 * objects.
 */
package com.mirinix.luckymoney.remote.api

import com.mirinix.luckymoney.remote.dto.AppDto
import com.mirinix.luckymoney.remote.dto.TopUserDto
import retrofit2.http.GET

interface BaseApi {
    @GET("reward.php")
    suspend fun getTopUsers(): List<TopUserDto>

    /**
     * The package query is fixed in the path, so no other package can be requested.
     */
    @GET("getLinks.php?package=com.mirinix.luckymoney")
    suspend fun getAppLink(): List<AppDto>

    @GET("getDetail.php?package=com.mirinix.luckymoney")
    suspend fun getAppDetail(): List<AppDto>
}
