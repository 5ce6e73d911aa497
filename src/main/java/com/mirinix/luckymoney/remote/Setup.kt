/*
 * Process-wide mutable holder for the backend base URL and for app, ad and top-user data.
 */
package com.mirinix.luckymoney.remote

import com.mirinix.luckymoney.remote.dto.AdManager
import com.mirinix.luckymoney.remote.dto.AppDto
import com.mirinix.luckymoney.remote.dto.TopUserDto

object Setup {
    var BASE_URL = "https://backend.example/"
    var appDto: AppDto? = null
    var adsManager: AdManager? = null
    /**
     * Both lists start empty.
     */
    var appLinks = arrayListOf<AppDto>()
    var topUsers = arrayListOf<TopUserDto>()
}
