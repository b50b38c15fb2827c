/*
 * Holds the one required navigation argument, comingFrom, for the plausibility screen, and
 * converts it to and from a Bundle or a SavedStateHandle under the key "comingFrom". Data goes out
 * through toBundle or toSavedStateHandle and comes back through the companion's fromBundle or
 * fromSavedStateHandle, so both sides must use the same key. Reading throws
 * IllegalArgumentException when the key is absent or holds null, because there is no default
 * value. FilingPlausiFragmentComingFrom is an enum, and Kotlin enums are Serializable through
 * java.lang.Enum, so the type checks always take the Serializable path.
 */
package de.priraria.steuerphone.feature.filing.plausi

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

/**
 * Being a data class, two instances with the same comingFrom are equal, and copy() can derive a
 * changed set of arguments.
 */
data class FilingPlausiFragmentArgs(
    val comingFrom: FilingPlausiFragmentComingFrom
) : NavArgs {
    /**
     * The enum is not Parcelable, so the first check fails and the value is stored with
     * putSerializable. The exception branch cannot run for an enum type.
     */
    fun toBundle(): Bundle {
        val __outBundle = Bundle()
        if (Parcelable::class.java.isAssignableFrom(FilingPlausiFragmentComingFrom::class.java)) {
            __outBundle.putParcelable("comingFrom", this.comingFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FilingPlausiFragmentComingFrom::class.java)) {
            __outBundle.putSerializable("comingFrom", this.comingFrom as Serializable)
        } else {
            throw UnsupportedOperationException(FilingPlausiFragmentComingFrom::class.java.
                    name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return __outBundle
    }

    @SuppressLint("RestrictedApi")
    fun toSavedStateHandle(): SavedStateHandle {
        val __outSavedStateHandle = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(FilingPlausiFragmentComingFrom::class.java)) {
            __outSavedStateHandle.set("comingFrom", this.comingFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FilingPlausiFragmentComingFrom::class.java)) {
            __outSavedStateHandle.set("comingFrom", this.comingFrom as Serializable)
        } else {
            throw UnsupportedOperationException(FilingPlausiFragmentComingFrom::class.java.
                    name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return __outSavedStateHandle
    }

    companion object {
        @JvmStatic
        fun fromBundle(__bundle: Bundle): FilingPlausiFragmentArgs {
            // The class loader lets the Bundle resolve the app's own classes when it unpacks
            // stored custom values.
            __bundle.setClassLoader(FilingPlausiFragmentArgs::class.java.classLoader)
            val __value : FilingPlausiFragmentComingFrom?
            if (__bundle.containsKey("comingFrom")) {
                if (Parcelable::class.java.isAssignableFrom(FilingPlausiFragmentComingFrom::class.java) ||
                        Serializable::class.java.isAssignableFrom(FilingPlausiFragmentComingFrom::class.java))
                        {
                    // The cast yields the enum or null. A value of another type under this key
                    // would throw ClassCastException here.
                    __value = __bundle.get("comingFrom") as FilingPlausiFragmentComingFrom?
                } else {
                    throw UnsupportedOperationException(FilingPlausiFragmentComingFrom::class.java.
                            name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected, because the property
                // comingFrom cannot be null.
                if (__value == null) {
                    throw IllegalArgumentException("Argument \"comingFrom\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"comingFrom\" is missing and does not have an android:defaultValue")
            }
            // Both checks have passed, so __value is smart-cast to non-null here.
            return FilingPlausiFragmentArgs(__value)
        }

        @JvmStatic
        fun fromSavedStateHandle(__savedStateHandle: SavedStateHandle): FilingPlausiFragmentArgs {
            val __value : FilingPlausiFragmentComingFrom?
            if (__savedStateHandle.contains("comingFrom")) {
                if (Parcelable::class.java.isAssignableFrom(FilingPlausiFragmentComingFrom::class.java) ||
                        Serializable::class.java.isAssignableFrom(FilingPlausiFragmentComingFrom::class.java))
                        {
                    // SavedStateHandle keeps the object itself, so no class loader is set before
                    // this get, unlike fromBundle.
                    __value = __savedStateHandle.get<FilingPlausiFragmentComingFrom?>("comingFrom")
                } else {
                    throw UnsupportedOperationException(FilingPlausiFragmentComingFrom::class.java.
                            name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__value == null) {
                    throw IllegalArgumentException("Argument \"comingFrom\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"comingFrom\" is missing and does not have an android:defaultValue")
            }
            return FilingPlausiFragmentArgs(__value)
        }
    }
}
