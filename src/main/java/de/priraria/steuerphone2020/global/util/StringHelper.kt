/*
 * Small string helpers for file sizes, resource lookup by name and rewriting help links.
 */
package de.priraria.steuerphone2020.global.util

import android.content.Context
import java.net.URLDecoder
import timber.log.Timber

class StringHelper {
    companion object {
        private fun bytesToMegabytes(bytes: Long): Float {
            return bytes / 1024.0f / 1024.0f
        }

        /**
         * Divides by 1024 twice and keeps one decimal, so 1572864 bytes gives 1.5; the default
         * locale picks the decimal mark.
         */
        fun formatBytes(bytes: Long): String {
            val sizeInMegabytes = bytesToMegabytes(bytes)
            return String.format("%1\$.1f", sizeInMegabytes)
        }

        /**
         * The id is looked up by resource name at runtime; an unknown name yields id 0, which
         * getString rejects with an exception.
         */
        fun getStringResourceByName(ctx: Context, aString: String): String {
            val packageName = ctx.packageName
            return ctx.getString(
                ctx.resources.getIdentifier(
                    aString,
                    "string",
                    packageName
                )
            )
        }

        fun fixHelpUrl(url: String?, streamingHelp: String?, protocol: String?): String? {
            val replace = protocol + streamingHelp
            var convert: String? = url
            try {
                convert = URLDecoder.decode(convert, "UTF-8")
            } catch (x: Exception) {
                Timber.e(x)
            }
            return convert?.replace("help:///", replace)
        }
    }
}
