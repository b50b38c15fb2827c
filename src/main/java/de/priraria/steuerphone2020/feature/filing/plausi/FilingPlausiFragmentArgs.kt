/*
 * Converts the one required navigation argument, comingFrom, between a typed object and an Android
 * Bundle. toBundle stores it under the key "comingFrom" and fromBundle reads that same key back,
 * so the two must keep the key in step.
 */
package de.priraria.steuerphone2020.feature.filing.plausi

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class FilingPlausiFragmentArgs(val comingFrom: FilingPlausiFragmentComingFrom): NavArgs {
    fun toBundle(): Bundle {
        val __outBundle = Bundle()
        // Enum classes extend java.lang.Enum, which implements Serializable, so this enum goes
        // through the putSerializable branch.
        if (Parcelable::class.java.isAssignableFrom(FilingPlausiFragmentComingFrom::class.java)) {
            __outBundle.putParcelable("comingFrom", comingFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FilingPlausiFragmentComingFrom::class.java)) {
            __outBundle.putSerializable("comingFrom", comingFrom as Serializable)
        } else {
            throw UnsupportedOperationException(FilingPlausiFragmentComingFrom::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return __outBundle
    }

    companion object {
        @JvmStatic
        fun fromBundle(__bundle: Bundle): FilingPlausiFragmentArgs {
            // Sets the loader used when the stored value is deserialized, so the enum class
            // resolves from this app's classes.
            __bundle.classLoader = FilingPlausiFragmentArgs::class.java.classLoader
            val __comingFrom : FilingPlausiFragmentComingFrom?
            if (__bundle.containsKey("comingFrom")) {
                if (Parcelable::class.java.isAssignableFrom(FilingPlausiFragmentComingFrom::class.java) ||
                        Serializable::class.java.isAssignableFrom(FilingPlausiFragmentComingFrom::class.java)) {
                    // The cast throws if the key holds a non-null value of another type.
                    __comingFrom = __bundle.get("comingFrom") as FilingPlausiFragmentComingFrom?
                } else {
                    throw UnsupportedOperationException(FilingPlausiFragmentComingFrom::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__comingFrom == null) {
                    throw IllegalArgumentException("Argument \"comingFrom\" is marked as non-null but was passed a null value.")
                }
            } else {
              // The argument has no default, so a bundle without the key is rejected rather than
              // filled in.
              throw IllegalArgumentException("Required argument \"comingFrom\" is missing and does not have an android:defaultValue")
            }
            return FilingPlausiFragmentArgs(__comingFrom)
        }
    }
}
