/*
 * Holds the navigation arguments for a fragment and converts them to and from a Bundle. toBundle
 * writes the three values under keys named after the properties, and fromBundle reads them back
 * under the same keys. The model array must be present as a key but may be null. The group and
 * origin fall back to UNDEFINED and NONE when their keys are absent.
 */
package de.priraria.steuerphone2020.feature.additional_topics.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

/**
 * Both enum-typed properties have defaults, so callers may pass only the model array.
 */
data class AdditionalTopicsFragmentArgs(
    val navigationByPathModels: Array<de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.NavigationByPathModel>?,
    val serviceDialogGroup: de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup =
        de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup.UNDEFINED,
    val comingFrom: de.priraria.steuerphone2020.feature.additional_topics.view.AdditionalTopicsComingFrom =
        de.priraria.steuerphone2020.feature.additional_topics.view.AdditionalTopicsComingFrom.NONE
) : NavArgs {
    /**
     * Produces a new Bundle on each call, which fromBundle can read back into an equal set of
     * values.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        // The key is written even when the array is null, so fromBundle's presence check still
        // passes for a null array.
        result.putParcelableArray("navigationByPathModels", this.navigationByPathModels)
        // The value is stored as Parcelable if its class implements it, otherwise as Serializable.
        // If it implements neither, the key is not written and fromBundle later returns the
        // default.
        if (Parcelable::class.java.isAssignableFrom(de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup::class.java)) {
            result.putParcelable("serviceDialogGroup", this.serviceDialogGroup as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup::class.java)) {
            result.putSerializable("serviceDialogGroup", this.serviceDialogGroup as Serializable)
        }
        if (Parcelable::class.java.isAssignableFrom(de.priraria.steuerphone2020.feature.additional_topics.view.AdditionalTopicsComingFrom::class.java)) {
            result.putParcelable("comingFrom", this.comingFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(de.priraria.steuerphone2020.feature.additional_topics.view.AdditionalTopicsComingFrom::class.java)) {
            result.putSerializable("comingFrom", this.comingFrom as Serializable)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): de.priraria.steuerphone2020.feature.additional_topics.view.AdditionalTopicsFragmentArgs {
            // The class loader is set before reading so the stored array elements can be
            // unmarshalled as this app's classes.
            bundle.classLoader =
                de.priraria.steuerphone2020.feature.additional_topics.view.AdditionalTopicsFragmentArgs::class.java.classLoader
            // Only a missing key is rejected here; a key present with a null value yields a null
            // array.
            if (!bundle.containsKey("navigationByPathModels")) {
                throw IllegalArgumentException("Required argument \"navigationByPathModels\" is missing and does not have an android:defaultValue")
            }
            // Each element is cast to the model type, so an element of any other type throws
            // ClassCastException. A null array maps to null instead of an empty array.
            val navigationByPathModels =
                bundle.getParcelableArray("navigationByPathModels")?.map { it as de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.NavigationByPathModel }?.toTypedArray()

            val serviceDialogGroup: de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup?
            if (bundle.containsKey("serviceDialogGroup")) {
                if (java.io.Serializable::class.java.isAssignableFrom(de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup::class.java) ||
                    Parcelable::class.java.isAssignableFrom(de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup::class.java)) {
                    // A stored null is rejected because the property is non-null. A value of
                    // another type fails the cast with ClassCastException.
                    serviceDialogGroup = bundle.get("serviceDialogGroup") as de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup?
                        ?: throw IllegalArgumentException("Argument \"serviceDialogGroup\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // For example, a bundle holding only navigationByPathModels yields (models,
                // UNDEFINED, NONE).
                serviceDialogGroup =
                    de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup.UNDEFINED
            }

            val comingFrom: de.priraria.steuerphone2020.feature.additional_topics.view.AdditionalTopicsComingFrom?
            if (bundle.containsKey("comingFrom")) {
                if (java.io.Serializable::class.java.isAssignableFrom(de.priraria.steuerphone2020.feature.additional_topics.view.AdditionalTopicsComingFrom::class.java) ||
                    Parcelable::class.java.isAssignableFrom(de.priraria.steuerphone2020.feature.additional_topics.view.AdditionalTopicsComingFrom::class.java)) {
                    // Same handling as serviceDialogGroup: a stored null throws
                    // IllegalArgumentException.
                    comingFrom = bundle.get("comingFrom") as de.priraria.steuerphone2020.feature.additional_topics.view.AdditionalTopicsComingFrom?
                        ?: throw IllegalArgumentException("Argument \"comingFrom\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(de.priraria.steuerphone2020.feature.additional_topics.view.AdditionalTopicsComingFrom::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                comingFrom =
                    de.priraria.steuerphone2020.feature.additional_topics.view.AdditionalTopicsComingFrom.NONE
            }

            // Arguments are passed by position in the constructor's order, so reordering the
            // properties would need this call changed too.
            return de.priraria.steuerphone2020.feature.additional_topics.view.AdditionalTopicsFragmentArgs(
                navigationByPathModels,
                serviceDialogGroup,
                comingFrom
            )
        }
    }
}
