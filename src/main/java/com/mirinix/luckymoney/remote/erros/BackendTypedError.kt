package com.mirinix.luckymoney.remote.erros

/**
 * A backend error body, as Gson parses it.
 */
interface BackendTypedError
