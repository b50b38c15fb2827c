/*
 * Connects a caller to ScannerActivity through the Activity Result API. createIntent copies a
 * ScanParameter into intent extras, and parseResult turns the returned result code and extras into
 * a ScanResult. On RESULT_OK, getUri is tried before getFile, so a Uri result wins when both keys
 * are present. Each helper reads its Parcelable or Serializable with the typed getter on API 33
 * and later, and with the older untyped getter below that.
 */
package de.priraria.scanner.camera.activityResult

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import de.priraria.scanner.camera.ScannerActivity
import de.priraria.scanner.camera.activityResult.models.ScanParameter
import de.priraria.scanner.camera.activityResult.models.ScanResult
import de.priraria.scanner.camera.activityResult.models.UriContainer
import de.priraria.scanner.core.entities.MetadataBase1

class ScanResultContract : ActivityResultContract<ScanParameter, ScanResult>() {

    /**
     * Returns null when the bundle is null or has no document_pdf_intent entry, so parseResult can
     * fall back to Canceled.
     */
    private fun getFile(
        bundle: Bundle?,
        paramCameraAutoMode: Boolean,
        storageHintDismissed: Boolean,
    ): ScanResult.FileIntent? =
        bundle?.let {
            val uri =
                if (it.containsKey("document_pdf_intent")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        bundle.getParcelable("document_pdf_intent", Intent::class.java)
                    } else {
                        bundle.getParcelable<Intent>("document_pdf_intent")
                    }
                } else {
                    null
                }

            uri?.let { ScanResult.FileIntent(paramCameraAutoMode, storageHintDismissed, uri) }
        }

    private fun getUri(
        bundle: Bundle?,
        paramCameraAutoMode: Boolean,
        storageHintDismissed: Boolean,
    ): ScanResult.UriFile? =
        bundle?.let {
            val uri =
                if (it.containsKey("document_pdf")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        bundle.getParcelable("document_pdf", Uri::class.java)
                    } else {
                        bundle.getParcelable<Uri>("document_pdf")
                    }
                } else {
                    null
                }

            // Metadata is optional: a missing meta_data key still yields a UriFile with null
            // metadata, but a missing Uri yields null whatever the metadata.
            uri?.let {
                val metaData =
                    if (bundle.containsKey("meta_data")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            bundle.getSerializable("meta_data", MetadataBase1::class.java)
                        } else {
                            // The cast is to a nullable type, so a stored value of another type
                            // throws ClassCastException here instead of giving null.
                            bundle.getSerializable("meta_data") as MetadataBase1?
                        }
                    } else {
                        null
                    }

                ScanResult.UriFile(
                    paramCameraAutoMode,
                    storageHintDismissed,
                    uri,
                    metaData,
                )
            }
        }

    /**
     * sharedImages is wrapped in UriContainer objects and sent as a Parcelable array, or as a null
     * extra when the list is null.
     */
    override fun createIntent(context: Context, input: ScanParameter): Intent =
        Intent(context, ScannerActivity::class.java)
            .putExtra("param_app_initializer", input.app.value)
            .putExtra("param_camera_mode_auto", input.autoModeCameraEnabled)
            .putExtra("param_max_file_size", input.boxMaxFileSize)
            .putExtra("param_camera_mode_api", input.apiCameraMode.value)
            .putExtra("param_multiple_pages", input.multipleDocuments)
            .putExtra("param_import_possible", input.importPossible)
            .putExtra(
                "param_shared_images",
                input.sharedImages?.map { UriContainer(it) }?.toTypedArray<Parcelable>(),
            )
            .putExtra("param_show_storage_hint", input.showStorageHint)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    override fun parseResult(resultCode: Int, intent: Intent?): ScanResult {
        // Both flags fall back to their defaults, auto mode true and hint dismissed false, when
        // the extra is missing or the intent is null.
        val paramCameraAutoMode = intent?.getBooleanExtra("param_camera_mode_auto", true) ?: true
        val storageHintDismissed = intent?.getBooleanExtra("storageHintDismissed", false) ?: false
        // A null intent reports Canceled with auto mode on, whatever resultCode was.
        intent ?: return ScanResult.Canceled(paramCameraAutoMode = true, false)
        return when (resultCode) {
            // If the extras are null or neither helper finds its key, the result becomes Canceled
            // with the flags read above.
            Activity.RESULT_OK ->
                intent.extras?.let {
                    (getUri(it, paramCameraAutoMode, storageHintDismissed)
                        ?: getFile(it, paramCameraAutoMode, storageHintDismissed))
                } ?: ScanResult.Canceled(paramCameraAutoMode, storageHintDismissed)

            // A cancellation that carries a Throwable under result_exception_key becomes an
            // Exception result; without one it is a plain Canceled.
            Activity.RESULT_CANCELED ->
                intent.extras?.let {
                    val exc =
                        if (it.containsKey("result_exception_key")) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                it.getSerializable("result_exception_key", Throwable::class.java)
                            } else {
                                it.getSerializable("result_exception_key") as Throwable?
                            }
                        } else {
                            null
                        }

                    exc?.let { ScanResult.Exception(exception = exc) }
                } ?: ScanResult.Canceled(paramCameraAutoMode, storageHintDismissed)

            else -> ScanResult.Canceled(paramCameraAutoMode, storageHintDismissed)
        }
    }
}
