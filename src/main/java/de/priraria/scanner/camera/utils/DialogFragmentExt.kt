package de.priraria.scanner.camera.utils

import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Adds the dialog under the given tag in a transaction of its own.
 */
fun DialogFragment.showAllowingStateLoss(fragmentManager: FragmentManager, tag: String) {
    val ft = fragmentManager.beginTransaction()
    ft.add(this, tag)
    ft.commitAllowingStateLoss()
}

// shows the dialog only while the activity is present and not finishing
fun DialogFragment.show(fragmentManager: FragmentManager, tag: String?, activity: Activity?): Boolean {
    if (activity == null || activity.isFinishing) return false
    show(fragmentManager, tag)
    // true only means show was requested. The FragmentManager commits the transaction later.
    return true
}
