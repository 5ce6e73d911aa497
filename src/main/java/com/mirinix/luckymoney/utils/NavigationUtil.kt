/*
 * Puts a fragment into a container with one transaction, replacing whatever is there when
 * isReplace is true and adding alongside otherwise, then commits it.
 */
package com.mirinix.luckymoney.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object NavigationUtil {

    fun startFragment(fragment: Fragment, frameLayout: Int, activity: FragmentActivity,isReplace: Boolean) {
        val fragmentManager = activity.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        if(isReplace)
            transaction.replace(frameLayout, fragment)
        else
            transaction.add(frameLayout, fragment)
        transaction.commit()
    }
}
