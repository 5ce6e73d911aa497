/*
 * Callback that reports success or failure and optional data, tagged with a class name.
 */
package com.mirinix.luckymoney.base

interface FragmentResult {
    fun onFragmentResult(className: String, isSuccess: Boolean, data: Any? = null)
}
