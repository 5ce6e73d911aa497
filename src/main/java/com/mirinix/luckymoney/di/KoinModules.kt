/*
 * Declares the Koin modules that build the app's view models, HTTP clients, Retrofit API, Room
 * database and repository. Koin resolves dependencies by type, or by name where two definitions
 * share a type. The repository takes the API registered as "baseApp", which is built on the "auth"
 * client. These modules need to be loaded together so that these lookups can be resolved.
 */
package com.mirinix.luckymoney.di

import androidx.room.Room
import com.google.gson.Gson
import com.mirinix.luckymoney.MainViewModel
import com.mirinix.luckymoney.local.AppDatabase
import com.mirinix.luckymoney.remote.api.BaseApi
import com.mirinix.luckymoney.remote.Setup
import com.mirinix.luckymoney.remote.interceptors.AuthInterceptor
import com.mirinix.luckymoney.remote.repo.BaseRepo
import com.mirinix.luckymoney.view.payout.PayoutViewModel
import com.mirinix.luckymoney.view.playgame.ScratchCardViewModel
import com.mirinix.luckymoney.view.reward.TopRewardViewModel
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

private const val DB_NAME = "luckymoney_db"
/**
 * The timeout is in seconds and is applied only to the "auth" client; the "noauth" client keeps
 * OkHttp's default timeouts.
 */
private const val TIMEOUT = 30L

val vmModules = module {
    // The viewModel definitions give each owner its own instance, while single definitions share
    // one instance across the app.
    viewModel { MainViewModel(get()) }
    viewModel { PayoutViewModel() }
    viewModel { ScratchCardViewModel(get()) }
    viewModel { TopRewardViewModel(get()) }


}

val netModule = module {
    single {
        GsonConverterFactory.create()
    }

    // OkHttpClient không có Auth
    single(named("noauth")) {
        OkHttpClient.Builder()
            .addInterceptor(
                HttpLoggingInterceptor().setLevel(
                    HttpLoggingInterceptor.Level.BODY
                )
            )
            .build()
    }

    // OkHttpClient cho API Base (có AuthInterceptor)
    single(named("auth")) {
        OkHttpClient.Builder().apply {
            // OkHttp runs interceptors in the order they are added, so the logger sees the request
            // before AuthInterceptor changes it.
            addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
            addInterceptor(AuthInterceptor())
            connectTimeout(TIMEOUT, TimeUnit.SECONDS)
            readTimeout(TIMEOUT, TimeUnit.SECONDS)
            writeTimeout(TIMEOUT, TimeUnit.SECONDS)
        }.build()
    }

    // BaseApi dùng OkHttpClient "auth"
    single<BaseApi>(named("baseApp")) {
        ApiService.get(Setup.BASE_URL, get(), get(named("auth")))
            .create(BaseApi::class.java)
    }
}

// App Module
val appModule = module {
    single { Gson() }
}

// Database Module
val databaseModule = module {
    // androidContext() works only if a context was given when Koin was started.
    single {
        Room.databaseBuilder(
            androidContext(),
            AppDatabase::class.java,
            DB_NAME
        ).build()
    }
    // The DAO is taken from the shared database instance.
    single { get<AppDatabase>().accountDao() }
}

// Repository Module
val repositoryModule = module {
    single { BaseRepo(get<BaseApi>(named("baseApp")), get()) }
}
