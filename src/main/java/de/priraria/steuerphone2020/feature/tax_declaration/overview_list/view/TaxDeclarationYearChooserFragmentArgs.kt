/*
 * Converts the one navigation argument, a YearChooserTarget that defaults to ONBOARDING, between a
 * typed object and an Android Bundle. toBundle writes the value under the key "yearChooserTarget",
 * as a Parcelable or a Serializable depending on which interface the type implements. fromBundle
 * reads it back under the same key, so both methods must keep that key string identical. An absent
 * key gives the default value.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class TaxDeclarationYearChooserFragmentArgs(
    val yearChooserTarget: YearChooserTarget = YearChooserTarget.ONBOARDING
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // If YearChooserTarget implements neither interface, the returned Bundle is empty, and
        // fromBundle then falls back to ONBOARDING.
        if (Parcelable::class.java.isAssignableFrom(YearChooserTarget::class.java)) {
            result.putParcelable("yearChooserTarget", this.yearChooserTarget as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(YearChooserTarget::class.java)) {
            result.putSerializable("yearChooserTarget", this.yearChooserTarget as Serializable)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TaxDeclarationYearChooserFragmentArgs {
            // The Bundle needs this class loader before reading, so that the stored value can be
            // restored as a YearChooserTarget.
            bundle.classLoader = TaxDeclarationYearChooserFragmentArgs::class.java.classLoader
            val __yearChooserTarget : YearChooserTarget?
            if (bundle.containsKey("yearChooserTarget")) {
                if (Parcelable::class.java.isAssignableFrom(YearChooserTarget::class.java) || Serializable::class.java.isAssignableFrom(
                    YearChooserTarget::class.java)) {
                    // A single bundle.get with a cast covers both the Parcelable and the
                    // Serializable storage paths.
                    __yearChooserTarget = bundle.get("yearChooserTarget") as YearChooserTarget?
                    if (__yearChooserTarget == null) {
                        throw IllegalArgumentException("Argument \"yearChooserTarget\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    // Reached only when the key is present but the type can be stored in neither
                    // form.
                    throw UnsupportedOperationException(YearChooserTarget::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // For example, an empty Bundle yields
                // TaxDeclarationYearChooserFragmentArgs(ONBOARDING).
                __yearChooserTarget = YearChooserTarget.ONBOARDING
            }
            return TaxDeclarationYearChooserFragmentArgs(__yearChooserTarget)
        }
    }
}
