/*
 * Sorts an Android runtime permission into one of four states and reports it through a callback,
 * and checks whether the camera or image-import permissions are held. checkPermission turns the
 * four PermissionAskListener methods into PermissionState values. checkPermissionIncludingCheckbox
 * picks the outcome from three inputs: the grant status, the rationale flag, and a per-permission
 * boolean in shared preferences that is cleared the first time a missing permission is reported as
 * never asked.
 */
package de.priraria.scanner.camera.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import de.priraria.scanner.camera.R

const val PERMISSION_CAMERA = Manifest.permission.CAMERA
/**
 * Chosen once, when first loaded: on API 33 and later, image import needs READ_MEDIA_IMAGES; on
 * earlier versions it needs READ_EXTERNAL_STORAGE.
 */
val PERMISSION_IMPORT =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.READ_MEDIA_IMAGES
    } else {
        Manifest.permission.READ_EXTERNAL_STORAGE
    }
val PERMISSIONS_REQUIRED_CAMERA = arrayOf(PERMISSION_CAMERA)
val PERMISSIONS_REQUIRED_IMPORT = arrayOf(PERMISSION_IMPORT)

fun checkPermissionCamera(activity: Activity, callback: (PermissionState) -> Unit) {
    checkPermission(activity, PERMISSION_CAMERA, callback)
}

fun checkPermissionImport(activity: Activity, callback: (PermissionState) -> Unit) {
    checkPermission(activity, PERMISSION_IMPORT, callback)
}

fun checkPermission(activity: Activity, permission: String, callback: (PermissionState) -> Unit) {
    checkPermissionIncludingCheckbox(activity, permission, object : PermissionAskListener {
        override fun onPermissionPreviouslyDenied() = callback.invoke(PermissionState.DENIED)

        override fun onPermissionAsk() = callback.invoke(PermissionState.NEVER_ASKED)

        override fun onPermissionDisabled() = callback.invoke(PermissionState.BLOCKED)

        override fun onPermissionGranted() = callback.invoke(PermissionState.GRANTED)
    })
}

@SuppressLint("NewApi")
fun checkPermissionIncludingCheckbox(context: Context, permission: String, listener: PermissionAskListener) {

    // A granted permission goes straight to onPermissionGranted; otherwise context must be an
    // Activity, because it is cast below.
    if (shouldAskPermission(context, permission)) {

        val activity: Activity = context as Activity
        if (activity.shouldShowRequestPermissionRationale(permission)) {
            listener.onPermissionPreviouslyDenied()   // if user denies once
        } else {                                      // if user denies with checkbox
            // No rationale and a stored flag that is still true means the permission has not been
            // reported before. The flag is set to false first, so a later check without rationale
            // reaches onPermissionDisabled.
            if (isFirstTimeAskingPermission(activity, permission)) {
                firstTimeAskingPermission(activity, permission, false)
                listener.onPermissionAsk()
            } else {
                listener.onPermissionDisabled()
            }
        }
    } else {
        listener.onPermissionGranted()              // permission is already given
    }
}

private fun shouldAskPermission(context: Context, permission: String): Boolean {
    // shouldAskPermission() always returns true, so the result depends only on checkSelfPermission
    // reporting the permission as not granted.
    return shouldAskPermission() && (ContextCompat.checkSelfPermission(
        context,
        permission
    ) != PackageManager.PERMISSION_GRANTED)
}

fun shouldAskPermission() = true

private fun isFirstTimeAskingPermission(activity: Activity, permission: String): Boolean {
    // The key is formatted per permission, so each permission keeps its own flag; a missing
    // preference reads as true.
    val key = activity.getString(R.string.bsc_preferences_key_permission, permission)
    return activity.getSharedPrefBoolean(key, true)
}

private fun firstTimeAskingPermission(
    activity: Activity,
    permission: String,
    isFirstTime: Boolean
) {
    val key = activity.getString(R.string.bsc_preferences_key_permission, permission)
    activity.setSharedPrefBoolean(key, isFirstTime)
}

/** Convenience method to check if all camera permissions are granted to the app. */
fun hasPermissionsCamera(context: Context) = PERMISSIONS_REQUIRED_CAMERA.all {
    ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
}

/** Convenience method to check if all import permissions are granted to the app. */
fun hasPermissionsImport(context: Context) = PERMISSIONS_REQUIRED_IMPORT.all {
    ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
}

/**
 * The four outcomes of a permission check.
 */
interface PermissionAskListener {
    fun onPermissionPreviouslyDenied()
    fun onPermissionAsk()
    fun onPermissionDisabled()
    fun onPermissionGranted()
}
