/*
 * Declares storage for one saved uri and playback position, a way to clear both, and per-id
 * lookups returning a nullable uri or bitmap.
 */
package de.priraria.steuerphone2020.feature.youtube

import android.graphics.Bitmap
import android.net.Uri

interface IYoutubeRepository {

    /**
     * Null when no uri is stored.
     */
    fun getUri(): Uri?

    fun getSeekLength(): Long

    fun saveUri(uri: Uri)

    fun saveSeekLength(seekLength: Long)

    fun clearData()

    fun getUri(youtubeId: String): Uri?

    fun getBitmap(youtubeId: String): Bitmap?
}
