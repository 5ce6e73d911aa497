/*
 * Loads the remote config and the app link list through the repository as soon as the ViewModel is
 * created, storing both in the shared Setup object. The config's ad settings come as a JSON string
 * that is parsed into DataAds, and its adManager is posted to dataAdsLd for observers. Account
 * amount and ticket are read from the repository's current-account LiveData, and the save methods
 * write through the repository in coroutines.
 */
package com.mirinix.luckymoney

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.mirinix.luckymoney.base.BaseViewModel
import com.mirinix.luckymoney.remote.Resource
import com.mirinix.luckymoney.remote.Setup
import com.mirinix.luckymoney.remote.dto.AdManager
import com.mirinix.luckymoney.remote.dto.AppDto
import com.mirinix.luckymoney.remote.dto.DataAds
import com.mirinix.luckymoney.remote.repo.BaseRepo
import kotlinx.coroutines.launch

class MainViewModel(private val baseRepo: BaseRepo) : BaseViewModel() {

    val dataAdsLd = MutableLiveData<AdManager>()

    init {
        // fetchConfig and fetchAppLinks each launch their own coroutine, so both requests run
        // concurrently and either may finish first.
        viewModelScope.launch {
            fetchConfig()
            fetchAppLinks()
        }
    }


    private fun fetchConfig() {
        viewModelScope.launch {
            when (val res = baseRepo.fetchConfig()) {
                is Resource.Success -> {
                    Setup.appDto = res.data[0]

                    val gson = Gson()
                    var dataAds =
                        gson.fromJson(Setup.appDto?.dataAds, DataAds::class.java)
                    // Gson returns null for a null JSON string, in which case neither
                    // Setup.adsManager nor dataAdsLd is updated.
                    dataAds?.let {
                        Setup.adsManager = it.adManager
                        // postValue hands the value to the main thread, so observers receive it
                        // there even though it is set from a coroutine.
                        dataAdsLd.postValue(Setup.adsManager)
                    }
                    Log.d("beoka", "success " + Setup.adsManager)
                }
                is Resource.Failure -> {
                    Log.d("beoka", "fail")
                }
            }
        }
    }

    private fun fetchAppLinks() {
        viewModelScope.launch {
            when (val res = baseRepo.fetchAppLink()) {
                is Resource.Success -> {
                    Setup.appLinks = (res.data) as ArrayList<AppDto>
                }

                is Resource.Failure -> {
                    Log.d("beoka", "appLinks fail")
                }
            }
        }
    }

    val accountLiveData = baseRepo.currentAccount
    /**
     * Read once at construction, so it stays 0 if the account has no value yet; ticket re-reads
     * the LiveData on every access.
     */
    val amount: Long = accountLiveData.value?.amount ?: 0L
    val ticket: Long
        get() = accountLiveData.value?.ticket ?: 0L
    /**
     * Runs in viewModelScope, so the save is cancelled if the ViewModel is cleared first.
     */
    fun saveAmount(amount: Long) {
        viewModelScope.launch { baseRepo.saveAccount(amount) }
    }

    fun saveTicket(ticket: Long) {
        viewModelScope.launch { baseRepo.saveTicket(ticket) }
    }
}
