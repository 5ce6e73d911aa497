package com.mirinix.luckymoney.remote

import com.mirinix.luckymoney.remote.erros.DomainError

/**
 * Sealed class that wraps around Retrofit response.
 */
sealed class Resource<T> {
    class Success<T>(val data: T) : Resource<T>()
    /**
     * Failure and Loading may carry earlier data, such as cached values, next to their state.
     */
    class Failure<T>(val error: DomainError, val data: T? = null) : Resource<T>()
    class Loading<T>(val data: T? = null) : Resource<T>()
}
