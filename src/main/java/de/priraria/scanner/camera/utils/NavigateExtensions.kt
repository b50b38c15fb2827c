/*
 * Wraps Navigation lookups and navigate or pop calls so callers get null or false instead of an
 * exception, for example when the fragment is not added or the current destination has no matching
 * action.
 */
package de.priraria.scanner.camera.utils

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController

fun Fragment.findNavControllerSafe(): NavController? {
    return if (isAdded) {
        findNavController()
    } else {
        null
    }
}

/**
 * Unlike the other navigate overloads, this one also catches NullPointerException.
 */
fun NavController.navigateSafe(resId: Int): Boolean {
    return try {
        navigate(resId)
        true
    } catch (e: IllegalArgumentException) {
        false
    } catch (e: IllegalStateException) {
        false
    } catch (e: NullPointerException) {
        false
    }
}

fun NavController.navigateSafe(resId: Int, args: Bundle?): Boolean {
    return try {
        if (args == null) {
            navigate(resId)
        } else {
            navigate(resId, args)
        }
        true
    } catch (e: IllegalArgumentException) {
        false
    } catch (e: IllegalStateException) {
        false
    }
}

fun NavController.navigateSafe(navDirections: NavDirections): Boolean {
    return try {
        navigate(navDirections)
        true
    } catch (e: IllegalArgumentException) {
        false
    } catch (e: IllegalStateException) {
        false
    }
}

/**
 * Catches every Exception; true only means no exception was thrown, regardless of what
 * popBackStack itself returned.
 */
fun NavController.popBackStackSafe(resId: Int, inclusive: Boolean): Boolean {
    return try {
        popBackStack(resId, inclusive)
        true
    } catch (e: Exception) {
        false
    }
}

/**
 * The guard checks the given fragment's isAdded, but the controller is resolved from this view.
 */
fun View.findNavControllerSafe(fragment: Fragment): NavController? {
    return if (fragment.isAdded) {
        findNavController()
    } else {
        null
    }
}
