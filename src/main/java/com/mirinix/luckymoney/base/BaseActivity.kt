/*
 * Base screen that inflates the layout from getContentViewId and then runs afterView, once the
 * view exists.
 */
package com.mirinix.luckymoney.base

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.mirinix.luckymoney.MyApplication

abstract class BaseActivity : AppCompatActivity(), BaseView {

    val app: MyApplication by lazy {
        application as MyApplication
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())
        afterView()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the application always points at the activity most
        // recently brought to the front.
        app.currentActivity = this
    }
}
