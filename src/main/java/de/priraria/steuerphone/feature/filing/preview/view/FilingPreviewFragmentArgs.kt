/*
 * Carries two boolean flags for the filing preview screen and converts them between this data
 * class, a Bundle and a SavedStateHandle under the keys "secondPreview" and "checkedDocuments".
 * The to-methods write both flags. The from-methods read each key only if it is present and use
 * false when it is missing, so an empty Bundle or handle gives (false, false). The key strings
 * must match on both sides for a round trip to keep the values.
 */
package de.priraria.steuerphone.feature.filing.preview.view

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle

import androidx.navigation.NavArgs

/**
 * Both flags default to false, the same fallback the from-methods use, so
 * FilingPreviewFragmentArgs() equals the result of parsing an empty Bundle.
 */
data class FilingPreviewFragmentArgs(
    val secondPreview: Boolean = false,
    val checkedDocuments: Boolean = false,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("secondPreview", this.secondPreview)
        result.putBoolean("checkedDocuments", this.checkedDocuments)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("secondPreview", this.secondPreview)
        result.set("checkedDocuments", this.checkedDocuments)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FilingPreviewFragmentArgs {
            bundle.classLoader = FilingPreviewFragmentArgs::class.java.classLoader
            val secondPreview: Boolean
            // The containsKey check sends a missing key to the default false; Bundle.getBoolean
            // also returns false for a missing key, so the result is the same either way.
            if (bundle.containsKey("secondPreview")) {
                secondPreview = bundle.getBoolean("secondPreview")
            } else {
                secondPreview = false
            }
            val documentCheckNecessary: Boolean
            if (bundle.containsKey("checkedDocuments")) {
                // The value stored under "checkedDocuments" is held in documentCheckNecessary and
                // passed as the second constructor argument, which is checkedDocuments.
                documentCheckNecessary = bundle.getBoolean("checkedDocuments")
            } else {
                documentCheckNecessary = false
            }
            return FilingPreviewFragmentArgs(secondPreview, documentCheckNecessary)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FilingPreviewFragmentArgs {
            val secondPreview : Boolean
            if (savedStateHandle.contains("secondPreview")) {
                // A SavedStateHandle can map a present key to null. That case throws
                // IllegalArgumentException rather than defaulting, while an absent key still gives
                // false; for example, "secondPreview" mapped to null throws.
                secondPreview = savedStateHandle.get<Boolean>("secondPreview")
                    ?: throw IllegalArgumentException("Argument \"secondPreview\" of type boolean does not support null values")
            } else {
                secondPreview = false
            }
            val documentCheckNecessary: Boolean
            if (savedStateHandle.contains("checkedDocuments")) {
                documentCheckNecessary = savedStateHandle.get<Boolean>("checkedDocuments") ?:
                    throw IllegalArgumentException("Argument \"checkedDocuments\" of type boolean does not support null values")
            } else {
                documentCheckNecessary = false
            }
            return FilingPreviewFragmentArgs(secondPreview, documentCheckNecessary)
        }
    }
}
