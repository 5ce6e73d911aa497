package com.mirinix.luckymoney.remote.erros

/**
 * The backend's usual error body: {"error": ..., "message": ...}.
 */
data class DotaStandardError(
    val error: String? = null,
    val message: String? = null
) : BackendTypedError
