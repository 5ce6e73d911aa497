/*
 * Adds extension functions to activities for showing alert dialogs and hiding the soft keyboard.
 * The dialog functions fill in defaults and string resources, then hand everything to
 * AlertDialogUtil, which shows the dialog. The keyboard helper asks the input method service to
 * hide input for whichever view holds focus.
 */
package com.mirinix.luckymoney.utils

import android.app.Activity
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.mirinix.luckymoney.R

fun FragmentActivity.showMessageDialog(messageId: Int, cancelable: Boolean = false, onButtonClicked: () -> Unit = {}) {
    val message = this.getString(messageId)
    // The returned dialog is dropped, so this overload returns Unit, unlike the String version.
    this.showMessageDialog(message, cancelable, onButtonClicked)
}

fun FragmentActivity.showMessageDialog(message: String, cancelable: Boolean = false, onButtonClicked: () -> Unit = {}): AlertDialog? {
    return AlertDialogUtil.showMessageDialog(this, message, cancelable, onButtonClicked)
}

/**
 * Button labels default to the common no/yes strings, and only the positive callback must be
 * given.
 */
fun FragmentActivity.showConfirmMessageDialog(message: String,
                                              cancelable: Boolean = false,
                                              textNegativeId: Int = R.string.common_no,
                                              textPositiveId: Int = R.string.common_yes,
                                              onNegativeButtonClicked: () -> Unit = {},
                                              onPositiveButtonClicked: () -> Unit) {
    AlertDialogUtil.showConfirmMessageDialog(this, message, cancelable, textNegativeId, textPositiveId, onNegativeButtonClicked, onPositiveButtonClicked)
}

fun AppCompatActivity.hideKeyboard() {
    val view = this.currentFocus
    // With nothing focused there is no window token to pass, so the call does nothing.
    if (view != null) {
        // now assign the system
        // service to InputMethodManager
        val inputMethodManager = this.getSystemService(
            Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
