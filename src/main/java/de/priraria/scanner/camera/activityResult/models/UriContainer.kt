/*
 * Wraps a single Uri in a Parcelable data class so it can travel through Android parcels.
 */
package de.priraria.scanner.camera.activityResult.models

import android.net.Uri
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class UriContainer(val uri: Uri): Parcelable
