package utils

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns

/** The name a picked document shows under (its display name), else the last segment of [uri]. */
fun queryDisplayName(resolver: ContentResolver, uri: Uri): String =
    resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) cursor.getString(0) else null
    } ?: uri.lastPathSegment ?: uri.toString().hashCode().toString()
