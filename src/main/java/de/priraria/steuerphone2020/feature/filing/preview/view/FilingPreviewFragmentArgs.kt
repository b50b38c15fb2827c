/*
 * Carries two boolean navigation flags and converts them to and from a Bundle under the keys
 * "secondPreview" and "checkedDocuments". toBundle and fromBundle must use the same key strings,
 * since a key renamed on one side would silently read back as false.
 */
package de.priraria.steuerphone2020.feature.filing.preview.view

import android.os.Bundle

import androidx.navigation.NavArgs

data class FilingPreviewFragmentArgs(
    val secondPreview: Boolean = false,
    val checkedDocuments: Boolean = false
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        // Both keys are always written, so a bundle from here round-trips exactly through
        // fromBundle.
        val result = Bundle()
        result.putBoolean("secondPreview", this.secondPreview)
        result.putBoolean("checkedDocuments", this.checkedDocuments)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FilingPreviewFragmentArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.classLoader = FilingPreviewFragmentArgs::class.java.classLoader
            val __secondPreview : Boolean
            // A missing key falls back to false, matching the constructor default, so an empty
            // Bundle yields secondPreview false and checkedDocuments false.
            if (bundle.containsKey("secondPreview")) {
                __secondPreview = bundle.getBoolean("secondPreview")
            } else {
                __secondPreview = false
            }
            val __checkedDocuments : Boolean
            if (bundle.containsKey("checkedDocuments")) {
                __checkedDocuments = bundle.getBoolean("checkedDocuments")
            } else {
                __checkedDocuments = false
            }
            return FilingPreviewFragmentArgs(__secondPreview, __checkedDocuments)
        }
    }
}
