/*
 * Fetches the top-user list once, when the view model is created, and stores it both in the shared
 * Setup.topUsers and in topUserLD for observers. A failure is only logged, so observers keep
 * whatever list they already show.
 */
package com.mirinix.luckymoney.view.reward

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mirinix.luckymoney.base.BaseViewModel
import com.mirinix.luckymoney.remote.Resource
import com.mirinix.luckymoney.remote.Setup
import com.mirinix.luckymoney.remote.dto.TopUserDto
import com.mirinix.luckymoney.remote.repo.BaseRepo

import kotlinx.coroutines.launch

class TopRewardViewModel(val baseRepo: BaseRepo): BaseViewModel(){
    val topUserLD = MutableLiveData<List<TopUserDto>>()
    init {
        getData()
    }

    private fun getData() {
        viewModelScope.launch {
            val response = baseRepo.fetchTopUsers()
            when(response) {
                is Resource.Success -> {
                    // Setup.topUsers is set before posting, so a fragment created later starts its
                    // adapter from this list.
                    Setup.topUsers = response.data as ArrayList<TopUserDto>
                    topUserLD.postValue(Setup.topUsers)
                }
                is Resource.Failure -> {
                    Log.d("beoka","fail")
                }
            }
        }
    }
}
