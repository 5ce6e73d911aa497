package com.mirinix.luckymoney.utils

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.os.IBinder
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class UiUtils {
    companion object {
        /**
         * Focuses the view and forces the soft keyboard open, or hides it for the view's window; a
         * null view is ignored.
         */
        fun showKeyboardForView(view: View?, keyboardVisible: Boolean = true) {
            view ?: return
            val mgr =
                view.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            // Focus must be requested before toggling so the keyboard attaches to this view.
            if (keyboardVisible) {
                view.requestFocus()
                mgr.toggleSoftInput(
                    InputMethodManager.SHOW_FORCED, 1
                )
            } else {
                val windowToken: IBinder? = view.windowToken
                mgr.hideSoftInputFromWindow(windowToken, 0)
            }
        }

        /**
         * Same as the two-argument form, but posted to the view's queue so it runs after layout;
         * delay adds 200 ms.
         */
        fun showKeyboardForView(view: View?, keyboardVisible: Boolean = true, delay: Boolean = false) {
            val delayMillis = (if (delay) 200 else 0).toLong()
            view?.postDelayed(
                {
                    if (keyboardVisible) {
                        view.requestFocus()
                    } else {
                        // Clearing focus before hiding stops the view from pulling the keyboard
                        // back up.
                        view.clearFocus()
                    }
                    // With no delay argument this resolves to the two-argument overload, not back
                    // to this one.
                    showKeyboardForView(view, keyboardVisible)
                }, delayMillis
            )
        }

        /**
         * Hides the keyboard only when the activity has a focused view, since that view supplies
         * the window token.
         */
        fun hideKeyboard(activity: Activity) {
            val inputManager =
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            if (activity.currentFocus != null) {
                val currentFocus = activity.currentFocus
                inputManager.hideSoftInputFromWindow(
                    currentFocus?.windowToken,
                    0
                )
            }
        }

        fun makeTextUnderline(textView: TextView) {
            textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        @Throws(
            IllegalAccessException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        /**
         * Calls a non-public InputMethodManager method by reflection; any of the declared
         * exceptions can be thrown if it is absent.
         */
        fun getKeyboardHeight(context: Context): Int {
            val inputMethodManager =
                context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            val method: Method = inputMethodManager.javaClass.getMethod("getInputMethodWindowVisibleHeight")
            method.isAccessible = true
            return method.invoke(inputMethodManager) as Int
        }

        /**
         * Lower-cases the whole string, then title-cases the first character and each one after a
         * delimiter, e.g. "hELLO wORLD" becomes "Hello World".
         */
        fun capitalize(str: String?, delimiters: CharArray?): String? {
            // A null array gives -1 so that null (whitespace delimiters) is told apart from an
            // empty array, which returns the input unchanged.
            val delimLen = delimiters?.size ?: -1
            if (str == null || str.length == 0 || delimLen == 0) {
                return str
            }
            val lowered = str.toLowerCase()
            val strLen = lowered.length
            val buffer = StringBuffer(strLen)
            var capitalizeNext = true
            for (i in 0 until strLen) {
                val ch = lowered[i]
                // Delimiters are copied as is and arm capitalization of the next character.
                if (isDelimiter(ch, delimiters)) {
                    buffer.append(ch)
                    capitalizeNext = true
                } else if (capitalizeNext) {
                    buffer.append(
                        Character.toTitleCase(
                            ch
                        )
                    )
                    capitalizeNext = false
                } else {
                    buffer.append(
                        Character.toLowerCase(
                            ch
                        )
                    )
                }
            }
            return buffer.toString()
        }

        /**
         * With no delimiter array, any whitespace character counts as a delimiter.
         */
        private fun isDelimiter(ch: Char, delimiters: CharArray?): Boolean {
            if (delimiters == null) {
                return Character.isWhitespace(ch)
            }
            for (delimiter in delimiters) {
                if (ch == delimiter) {
                    return true
                }
            }
            return false
        }
    }
}
