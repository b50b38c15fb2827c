/*
 * Models what parseResult returns: a content Uri with optional metadata, an Intent for the
 * document, a cancellation, or a Throwable sent back from the scanner. Every variant carries the
 * camera auto-mode flag and whether the storage hint was dismissed.
 */
package de.priraria.scanner.camera.activityResult.models

import android.content.Intent
import android.net.Uri
import de.priraria.scanner.core.entities.MetadataBase1

sealed interface ScanResult {
    val paramCameraAutoMode: Boolean
    val storageHintDismissed: Boolean

    data class UriFile(
        override val paramCameraAutoMode: Boolean,
        override val storageHintDismissed: Boolean,
        val fileUri: Uri,
        val metadata: MetadataBase1?,
    ) : ScanResult

    data class FileIntent(
        override val paramCameraAutoMode: Boolean,
        override val storageHintDismissed: Boolean,
        val fileIntent: Intent,
    ) : ScanResult

    data class Canceled(
        override val paramCameraAutoMode: Boolean,
        override val storageHintDismissed: Boolean,
    ) : ScanResult

    /**
     * parseResult builds this variant with the defaults, so its two flags are always true and
     * false rather than read from the result intent.
     */
    data class Exception(
        override val paramCameraAutoMode: Boolean = true,
        override val storageHintDismissed: Boolean = false,
        val exception: Throwable,
    ) : ScanResult
}
