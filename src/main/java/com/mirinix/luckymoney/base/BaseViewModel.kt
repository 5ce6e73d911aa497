/*
 * Base view model that exposes a progress flag, which starts as false, and a nullable error, both
 * for views to observe.
 */
package com.mirinix.luckymoney.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.mirinix.luckymoney.remote.erros.DomainError

abstract class BaseViewModel : ViewModel() {
    val progressBarLD = MutableLiveData<Boolean>(false)
    val errorLD = MutableLiveData<DomainError?>()
}
