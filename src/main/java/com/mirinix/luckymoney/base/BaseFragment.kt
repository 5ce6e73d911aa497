/*
 * Base fragment that sets the status bar color, inflates its layout from getContentViewId and then
 * calls afterView in onViewCreated. It also acts as a coroutine scope bound to the main thread,
 * and it logs each lifecycle step under the subclass's class name.
 */
package com.mirinix.luckymoney.base

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

import com.mirinix.luckymoney.R

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

abstract class BaseFragment : Fragment(), BaseView, CoroutineScope, FragmentResult {

    /**
     * Coroutines launched from the fragment resume on the main thread, so they can update views
     * directly.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(javaClass.name, "onCreate()...")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d(javaClass.name, "onCreateView()...")

        // A subclass opts into a transparent status bar by overriding isStatusBarTransparent;
        // otherwise colorPrimaryDark is applied.
        requireActivity().window.statusBarColor = if (isStatusBarTransparent()) Color.TRANSPARENT else ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark)

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getContentViewId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d(javaClass.name, "onViewCreated()...")
        afterView()
    }

    override fun onDestroyView() {
        Log.d(javaClass.name, "onDestroyView()...")
        super.onDestroyView()
    }

    override fun onDestroy() {
        Log.d(javaClass.name, "onDestroy()...")
        super.onDestroy()
    }

    open fun isStatusBarTransparent(): Boolean {
        return false
    }

    /**
     * The default of false means this fragment did not handle the back press.
     */
    open fun onBackPressed(): Boolean {
        return false
    }

    fun applyWindowInsets(v: View) {
        // Consumes the system window insets at v, so the children of v receive none.
        ViewCompat.setOnApplyWindowInsetsListener(v) { _, insets -> insets.consumeSystemWindowInsets() }
    }

    override fun onFragmentResult(className: String, isSuccess: Boolean, data: Any?) {
    }

    fun showToast(message_id: Int) {
        Toast.makeText(requireContext(), message_id, Toast.LENGTH_LONG).show()
    }
}
