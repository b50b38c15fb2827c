/*
 * Wraps the single required string argument "text" and converts it to and from a Bundle or a
 * SavedStateHandle. Unlike the preview flags, "text" has no default: both from-methods throw
 * IllegalArgumentException when the key is absent or maps to null, so callers must always supply
 * it.
 */
package de.priraria.steuerphone.feature.filing.preview.view

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle

import androidx.navigation.NavArgs

data class SupportingDocumentsFragmentArgs(
    val text: String,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("text", this.text)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("text", this.text)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SupportingDocumentsFragmentArgs {
            bundle.classLoader = SupportingDocumentsFragmentArgs::class.java.classLoader
            val text : String
            // A missing key and a null value raise exceptions with different messages. For
            // example, a Bundle with "text" set to "<b>x</b>" gives text "<b>x</b>", while an
            // empty Bundle throws.
            if (bundle.containsKey("text")) {
                text = bundle.getString("text") ?: throw IllegalArgumentException("Argument \"text\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"text\" is missing and does not have an android:defaultValue")
            }
            return SupportingDocumentsFragmentArgs(text)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SupportingDocumentsFragmentArgs {
            val text : String
            if (savedStateHandle.contains("text")) {
                // Follows the same rules as fromBundle: the key must be present and non-null,
                // otherwise IllegalArgumentException is thrown.
                text = savedStateHandle.get<String>("text") ?: throw IllegalArgumentException("Argument \"text\" is marked as non-null but was passed a null value")
            } else {
                throw IllegalArgumentException("Required argument \"text\" is missing and does not have an android:defaultValue")
            }
            return SupportingDocumentsFragmentArgs(text)
        }
    }
}
