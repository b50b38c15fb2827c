/*
 * Holds the single required "text" argument and converts it to and from a Bundle. Unlike an
 * optional flag it has no default, so fromBundle rejects a bundle that lacks the key or holds null
 * under it.
 */
package de.priraria.steuerphone2020.feature.filing.preview.view

import android.os.Bundle

import androidx.navigation.NavArgs

data class SupportingDocumentsFragmentArgs(
    val text: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("text", this.text)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SupportingDocumentsFragmentArgs {
            bundle.classLoader = SupportingDocumentsFragmentArgs::class.java.classLoader
            val __text : String?
            if (bundle.containsKey("text")) {
                __text = bundle.getString("text")
                if (__text == null) {
                    throw IllegalArgumentException("Argument \"text\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"text\" is missing and does not have an android:defaultValue")
            }
            return SupportingDocumentsFragmentArgs(__text)
        }
    }
}
