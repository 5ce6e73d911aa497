/*
 * Runs a call and turns its outcome into a Resource: a returned value becomes Success, and an HTTP
 * error becomes a Failure holding an ApiError with the status code and any parsed error body.
 * Host, connect, timeout and socket failures become NetworkException, and anything else becomes
 * SystemException.
 */
package com.mirinix.luckymoney.remote

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.mirinix.luckymoney.remote.erros.BackendTypedError
import com.mirinix.luckymoney.remote.erros.DomainError
import com.mirinix.luckymoney.remote.erros.DotaStandardError

import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlin.reflect.KClass

import org.koin.core.KoinComponent
import org.koin.core.inject

import retrofit2.HttpException

/**
 * Gson is taken from Koin when this value is first initialized, so Koin must already be started.
 */
val gson = object : KoinComponent {
    val gson: Gson by inject()
}.gson

/**
 * This function wraps a suspending function call handling any possible exception and returns an instance of Resource<V>
 */
inline fun <V> networkCall(errorClass:  KClass<out BackendTypedError> = DotaStandardError::class, action: () -> V): Resource<V> {
    // HttpException is caught before the generic handler so that HTTP failures keep their status
    // code.
    return try {
        Resource.Success(action())
    } catch (e: HttpException) {
        val code = e.code()
        val msg = e.message ?: ""
        // Null when the response or its error body is absent.
        val errorResponse: String? = e.response()?.errorBody()?.string()

        try {
            val parsed =  when (errorClass::class) {
                DotaStandardError::class -> {
                    gson.fromJson(errorResponse, DotaStandardError::class.java)
                }
                else -> {
                    // If the body is not valid JSON for the requested class, it is read as the
                    // standard error shape.
                    try {
                        gson.fromJson(errorResponse, errorClass.java)
                    } catch (e : JsonSyntaxException) {
                        gson.fromJson(errorResponse, DotaStandardError::class.java)
                    }
                }
            }
            // A null body yields an ApiError with no parsed detail.
            Resource.Failure(when(errorResponse) {
                null -> DomainError.ApiError(code = code, message = msg)
                else -> DomainError.ApiError(code = code, message = msg, error = parsed)
            })
        } catch (e: Exception) {
            // An unparseable body on a status of 500 or more, such as 502, still gives an
            // ApiError; other parse failures give SystemException.
            Resource.Failure(if (e is JsonSyntaxException && code >= 500) DomainError.ApiError(code = code, message = msg, error = null) else DomainError.SystemException(e))
        }

    } catch (e: Exception) {
        Resource.Failure(when(e) {
            is UnknownHostException,
            is ConnectException,
            is SocketTimeoutException,
            is SocketException -> DomainError.NetworkException(e)
            else -> DomainError.SystemException(e)
        })
    }
}
