/*
 * Application entry point that stores itself in a static instance, initialises AppPreferences and
 * then starts Koin with the app's dependency modules so later injections can resolve them.
 */
package com.mirinix.luckymoney

import android.app.Activity
import android.app.Application
import com.mirinix.luckymoney.di.appModule
import com.mirinix.luckymoney.di.databaseModule
import com.mirinix.luckymoney.di.netModule
import com.mirinix.luckymoney.di.repositoryModule
import com.mirinix.luckymoney.di.vmModules
import com.mirinix.luckymoney.local.AppPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class MyApplication : Application() {

    var currentActivity: Activity? = null

    companion object {
        lateinit var instance: MyApplication
    }

    override fun onCreate() {
        super.onCreate()
        // Set before anything else in onCreate; reading instance earlier throws
        // UninitializedPropertyAccessException.
        instance = this
        AppPreferences.init(this)
        startKoin {
            androidContext(applicationContext)
            modules(
                appModule, vmModules, netModule, databaseModule, repositoryModule
            )
        }
    }
}
