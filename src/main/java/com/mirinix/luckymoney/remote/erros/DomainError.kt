package com.mirinix.luckymoney.remote.erros

/**
 * What a failed backend call gives: an HTTP error with its code, message and parsed body, a
 * connection that could not be made, or any other fault.
 */
sealed class DomainError {
    /**
     * error stays null unless the reply's body parsed as a backend error.
     */
    data class ApiError(val code: Int, val message: String, val error: BackendTypedError? = null) : DomainError()
    data class NetworkException(val e: Exception) : DomainError()
    data class SystemException(val e: Exception) : DomainError()
}
