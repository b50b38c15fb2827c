/*
 * Holds the options that ScanResultContract.createIntent copies into intent extras, one field per
 * extra. Only boxMaxFileSize has no default and must be given.
 */
package de.priraria.scanner.camera.activityResult.models

import android.net.Uri
import de.priraria.scanner.camera.oldapi.CameraApiMode

data class ScanParameter(
    val autoModeCameraEnabled: Boolean = true,
    val boxMaxFileSize: Long,
    val apiCameraMode: CameraApiMode = CameraApiMode.CAMERA_API_MODE_AUTO,
    val multipleDocuments: Boolean = true,
    val importPossible: Boolean = true,
    val sharedImages: List<Uri>? = null,
    val showStorageHint: Boolean = false,
    val app: AppInitializer = AppInitializer.FB,
)
