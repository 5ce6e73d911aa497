/*
 * Gathers Android UI helpers: a companion object for soft-keyboard control, reflection-based
 * keyboard height and word capitalization, plus top-level extension functions for views, contexts,
 * dialogs, fragments, web views and seek bars. The helpers keep no state of their own; each reads
 * the system service, resources or layout params it needs at call time. Keyboard calls need a view
 * attached to a window for its token, and the fragment helpers build and commit a transaction in
 * one call. Several helpers cast to a particular parent or layout params type and throw
 * ClassCastException when it does not match.
 */
package com.mirinix.luckymoney.utils

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.graphics.Point
import android.net.Uri
import android.os.IBinder
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.snackbar.Snackbar
import com.mirinix.luckymoney.R
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Holds its helpers in a companion object, so they are called as UiUtils.name without an instance.
 */
class UiUtils {
    companion object {
        fun showKeyboardForView(view: View?, keyboardVisible: Boolean = true) {
            // A null view is ignored, so callers can pass a lookup result directly.
            view ?: return
            val mgr =
                view.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            if (keyboardVisible) {
                // Focus goes to the view first so the forced toggle opens the keyboard for it.
                view.requestFocus()
                mgr.toggleSoftInput(
                    InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY
                )
            } else {
                // Hiding needs the token of the window the view is in; a view not attached to a
                // window has no token.
                val windowToken: IBinder? = view.windowToken
                mgr.hideSoftInputFromWindow(windowToken, 0)
            }
        }

        /**
         * Posts the work to the view's message queue, 200 ms later when delay is true and on the
         * next turn of the queue otherwise; a null view skips everything.
         */
        fun showKeyboardForView(view: View?, keyboardVisible: Boolean = true, delay: Boolean = false) {
            val delayMillis = (if (delay) 200 else 0).toLong()
            view?.postDelayed(
                {
                    if (keyboardVisible) {
                        view.requestFocus()
                    } else {
                        // Hiding first clears focus, then hands off to the two-argument form for
                        // the service call.
                        view.clearFocus()
                    }
                    showKeyboardForView(view, keyboardVisible)
                }, delayMillis
            )
        }

        fun hideKeyboard(activity: Activity) {
            val inputManager =
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            // The token comes from the focused view, so nothing is hidden when no view has focus.
            if (activity.currentFocus != null) {
                val currentFocus = activity.currentFocus
                inputManager.hideSoftInputFromWindow(
                    currentFocus?.windowToken,
                    0
                )
            }
        }

        fun makeTextUnderline(textView: TextView) {
            // Bitwise OR adds the underline flag and keeps any flags already set.
            textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        @Throws(
            IllegalAccessException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        /**
         * Calls InputMethodManager's getInputMethodWindowVisibleHeight by reflection, since it is
         * not part of the public API; if the method is missing or refuses the call, one of the
         * declared exceptions reaches the caller.
         */
        fun getKeyboardHeight(context: Context): Int {
            val inputMethodManager =
                context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            val method: Method = inputMethodManager.javaClass.getMethod("getInputMethodWindowVisibleHeight")
            method.isAccessible = true
            return method.invoke(inputMethodManager) as Int
        }

        /**
         * Lowercases the whole string, then title-cases the first character and each character
         * that follows a delimiter. Null delimiters mean any whitespace; an empty array returns
         * the input untouched, as does null or empty input. Example: "hELLO wORLD" with null
         * delimiters gives "Hello World", and "a-b c" with ['-'] gives "A-B c".
         */
        fun capitalize(str: String?, delimiters: CharArray?): String? {
            // -1 marks null delimiters, so only an empty array triggers the early return.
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
         * Linear scan of the array; with null it falls back to whitespace.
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

/**
 * Hands the interval, default 800 ms, to DebounceClickListener and runs the action from its
 * onDebouncedClick; crossinline lets the lambda be called inside the anonymous listener object.
 */
inline fun View.setOnDebouncedClickListener(
    minimumClicksIntervalMillis: Long = 800,
    crossinline action: (v: View) -> Unit
) {
    setOnClickListener(object : DebounceClickListener(minimumClicksIntervalMillis) {
        override fun onDebouncedClick(view: View) {
            action.invoke(view)
        }
    })
}

/**
 * Int input gives a Float result: 10 dp at density 2.75 is 27.5f.
 */
fun Context.dpToPx(dp: Int): Float {
    return dp * resources.displayMetrics.density
}

/**
 * Float input gives a truncated Int: 10f dp at density 2.75 is 27.5, returned as 27.
 */
fun Context.dpToPx(dp: Float): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        resources.displayMetrics
    ).toInt()
}

fun Context.screenWidth(): Int {
    return resources.displayMetrics.widthPixels
}

fun Context.screenHeight(): Int {
    return resources.displayMetrics.heightPixels
}

fun Context.screenDensity(): Float {
    return resources.displayMetrics.density
}

fun Context.scaledDensity(): Float {
    return resources.displayMetrics.scaledDensity
}

/**
 * Pixels divided by density, e.g. 1080 px at 2.75 gives about 392.7 dp.
 */
fun Context.screenWidthInDp(): Float {
    return resources.displayMetrics.widthPixels / screenDensity()
}

fun Context.screenHeightInDp(): Float {
    return resources.displayMetrics.heightPixels / screenDensity()
}

/**
 * Reads the default display size through the deprecated getSize, hence the suppression.
 */
@Suppress("DEPRECATION")
fun Activity.getScreenWidth(): Int {
    return windowManager.defaultDisplay.let {
        val point = Point()
        it.getSize(point)
        point.x
    }
}

fun View.snack(
    message: String,
    duration: Int = Snackbar.LENGTH_SHORT
) {
    Snackbar.make(this, message, duration).show()
}

/**
 * Requires the snackbar view to sit in a CoordinatorLayout, else the cast throws. The navigation
 * bar height is added to the current bottom margin, so calling this twice on one snackbar adds it
 * twice.
 */
fun Snackbar.showAboveNavBar() {
    val params: CoordinatorLayout.LayoutParams =
        this.view.layoutParams as CoordinatorLayout.LayoutParams
    params.setMargins(
        params.leftMargin,
        params.topMargin,
        params.rightMargin,
        params.bottomMargin + this.context.navBarHeight()
    )

    this.view.layoutParams = params
    this.show()
}

/**
 * Looks up the framework dimen by name; getIdentifier returns 0 when it is absent, so the result
 * stays 0.
 */
fun Context.navBarHeight(): Int {
    var result = 0
    var resourceId =
        this.resources.getIdentifier("navigation_bar_height", "dimen", "android")
    if (resourceId > 0) {
        result = resources.getDimensionPixelSize(resourceId)
    }
    return result
}

/**
 * Same lookup as navBarHeight for the framework status bar dimen, 0 when not found.
 */
fun Context.statusBarHeight(): Int {
    var result = 0
    var resourceId =
        this.resources.getIdentifier("status_bar_height", "dimen", "android")
    if (resourceId > 0) {
        result = resources.getDimensionPixelSize(resourceId)
    }
    return result
}

/**
 * Clearing the scroll flags stops the toolbar scrolling with content, wrap_content fixes its
 * height, and setExpanded(false, false) collapses the app bar at once without animation. Both the
 * layout params and the parent must be AppBarLayout types.
 */
fun CollapsingToolbarLayout.disableCollapse() {
    val params: AppBarLayout.LayoutParams =
        this.layoutParams as AppBarLayout.LayoutParams
    params.scrollFlags = 0
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
    this.layoutParams = params
    (this.parent as AppBarLayout).setExpanded(false, false)
}

/**
 * button is a dialog button id such as AlertDialog.BUTTON_POSITIVE; getButton gives no button
 * before the dialog is shown, so call this after show().
 */
fun AlertDialog.setButtonColor(button: Int, @ColorRes color: Int) {
    getButton(button).setTextColor(ContextCompat.getColor(context, color))
}

fun AlertDialog.setButtonEnabled(button: Int, enabled: Boolean) {
    getButton(button).isEnabled = enabled
}

/**
 * A touch listener returning true consumes every touch event, so the pager never sees a swipe.
 */
fun ViewPager.disableSwipe() {
    setOnTouchListener { _, _ -> true }
}

/**
 * Returning false passes touches on to the pager again.
 */
fun ViewPager.enableSwipe() {
    setOnTouchListener { _, _ -> false }
}

/**
 * Touches that reach this view are consumed, so its own click handling never runs.
 */
fun View.consumeAllClicks() {
    setOnTouchListener { _, _ -> true }
}

/**
 * gone picks GONE, which frees the layout space, over INVISIBLE, which keeps it.
 */
fun View.setVisible(visible: Boolean, gone: Boolean = true) {
    visibility = when (visible) {
        true -> View.VISIBLE
        false -> if (gone) View.GONE else View.INVISIBLE
    }
}

fun View.isVisible() = visibility == View.VISIBLE

/**
 * Disabled views are also drawn at half opacity.
 */
fun View.setEnable(enable: Boolean) {
    if (enable) {
        alpha = 1f
        isEnabled = true
    } else {
        alpha = 0.5f
        isEnabled = false
    }
}

/**
 * Fires onClick when a touch ends within the drawable's width of the view's right edge; the hit
 * test uses the right edge for whichever slot whichCompound.ind selects. Only a hit consumes the
 * event; other touches return false and reach normal handling.
 */
inline fun TextView.setCompoundDrawableClickListener(
    whichCompound: CompoundPlace,
    crossinline onClick: (v: TextView) -> Unit
) {
    this.setOnTouchListener { v, event ->
        if (event.action == MotionEvent.ACTION_UP) {
            val tv = v as TextView
            // A null drawable in that slot makes the check false.
            if (tv.compoundDrawables[whichCompound.ind]?.let {
                    event.rawX >= (tv.right - it.bounds.width())
                } == true) {
                onClick.invoke(tv)
                return@setOnTouchListener true
            }
        }

        false
    }
}

/**
 * Strips a dialling prefix from text. The prefix is the digits of the TextView stored in this
 * field's tag, which must be set or the cast throws. Text starting with those digits loses their
 * first occurrence; otherwise a leading 0 is dropped; anything else, and empty text, gives null.
 * Example: tag text "(+44)" gives "44", so "447700" becomes "7700" and "07700" also becomes
 * "7700".
 */
fun EditText.detectPhonePrefixAndRemove(text: String): String? {
    if (text.isEmpty()) return null
    val prefix = (tag as TextView).text.toString().replace("[^0-9]".toRegex(), "")
    return when {
        text.startsWith(prefix) -> {
            text.replaceFirst(prefix, "")
        }
        text.startsWith("0") -> {
            text.replaceFirst("0", "")
        }
        else -> null
    }
}

/**
 * Besides clearing the cache it switches on JavaScript, DOM storage, wide viewport and overview
 * mode and turns off the app cache; clearCache(true) removes disk files too.
 */
fun WebView.clearContent() {
    settings.javaScriptEnabled = true
    settings.domStorageEnabled = true
    settings.setAppCacheEnabled(false)
    settings.useWideViewPort = true
    settings.loadWithOverviewMode = true
    clearCache(true)
}

fun WebView.loadInternally(url: String) {
    // A plain WebViewClient keeps link navigation inside this WebView rather than handing it to
    // another app.
    webViewClient = WebViewClient()
    loadUrl(url)
}

/**
 * Needs an app that handles ACTION_VIEW for the URI; startActivity throws
 * ActivityNotFoundException otherwise.
 */
fun Fragment.openBrowser(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)))
}

/**
 * Returns false at the first permission not granted and true for an empty argument list; map
 * serves only as a loop, and the return leaves the whole function.
 */
fun Context.hasPermissions(vararg permissions: String): Boolean {
    permissions.map {
        if (ActivityCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
    }
    return true
}

/**
 * Builds a task-clearing intent for the package's launch activity, starts it, then ends the
 * process with status 0 so the new start runs in a fresh process.
 */
fun Context.restartApplication() {
    val packageManager = this.packageManager
    val intent = packageManager.getLaunchIntentForPackage(this.packageName)
    val componentName = intent?.component
    val mainIntent = Intent.makeRestartActivityTask(componentName)
    this.startActivity(mainIntent)
    Runtime.getRuntime().exit(0)
}

/**
 * Runs block on a child-fragment transaction and commits it; commit schedules the transaction
 * rather than running it at once.
 */
inline fun Fragment.fragmentTransaction(block: FragmentTransaction.() -> Unit) {
    childFragmentManager.beginTransaction().apply {
        block(this)
    }.commit()
}

/**
 * Same as the fragment form but on the activity's fragment manager.
 */
inline fun FragmentActivity.fragmentTransaction(block: FragmentTransaction.() -> Unit) {
    supportFragmentManager.beginTransaction().apply {
        block(this)
    }.commit()
}

/**
 * Replaces the container's content, using the fragment's canonical class name as both tag and
 * back-stack name; anonymous classes have a null canonical name. The four animations are enter,
 * exit, pop-enter and pop-exit, the pop-enter taken from the framework's resources.
 */
fun FragmentActivity.replaceFragment(
    fragment: Fragment, addToBackStack: Boolean = true,
    @IdRes container: Int
) {

    val className: String? = fragment::class.java.canonicalName

    supportFragmentManager.beginTransaction()
        .setCustomAnimations(
            R.anim.slide_in_right,
            R.anim.slide_out_left,
            android.R.anim.slide_in_left,
            R.anim.slide_out_right
        ).replace(container, fragment, className)
        .apply {
            if (addToBackStack) addToBackStack(className)
        }.commit()
}

/**
 * Adds on top of the container's current fragments instead of replacing them, with the same tag
 * and back-stack naming as replaceFragment and animation only when asked.
 */
fun FragmentActivity.overlayFragment(
    fragment: Fragment, addToBackStack: Boolean = true, animation: Boolean = true, @IdRes container: Int
) {

    val className: String? = fragment::class.java.canonicalName

    supportFragmentManager.beginTransaction().apply {
        if (animation) setCustomAnimations(
            R.anim.slide_in_right,
            R.anim.slide_out_left,
            android.R.anim.slide_in_left,
            R.anim.slide_out_right
        )

        add(container, fragment, className)

        if (addToBackStack) {
            addToBackStack(className)
        }
    }.commit()

}

/**
 * Same path as the companion's show branch, without the null check or delay.
 */
fun EditText.showKeyboard() {
    this.requestFocus()
    val imm = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
}

/**
 * Clears focus, then hides using this field's own window token.
 */
fun EditText.hideKeyboard() {
    this.clearFocus()
    val imm =
        this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(this.windowToken, 0)
}

fun Activity.hideKeyboard() {
    val imm: InputMethodManager =
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    //Find the currently focused view, so we can grab the correct window token from it.
    if (currentFocus != null) {
        imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }
}

/**
 * Only the class of newActivity is used to build the intent; NEW_TASK with CLEAR_TOP starts it,
 * and this activity finishes right after.
 */
fun FragmentActivity.replaceActivity(newActivity: FragmentActivity) {
    Intent(this, newActivity.javaClass).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }.run {
        startActivity(this)
        finish()
    }
}

/**
 * activity!! throws when the fragment is not attached.
 */
fun Fragment.hideKeyboard() {
    val imm: InputMethodManager =
        activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    //Find the currently focused view, so we can grab the correct window token from it.
    if (activity!!.currentFocus != null) {
        imm.hideSoftInputFromWindow(activity!!.currentFocus?.windowToken, 0)
    }
}

/**
 * Animates from the current progress to newProgress over 500 ms; each frame's animated Int goes
 * through a string to set progress.
 */
fun SeekBar.animateProgress(newProgress: Int) {
    ValueAnimator.ofInt(this.progress, newProgress).apply {
        duration = 500
        addUpdateListener { animation ->
            progress = animation.animatedValue.toString().toInt()
        }
        start()
    }
}
