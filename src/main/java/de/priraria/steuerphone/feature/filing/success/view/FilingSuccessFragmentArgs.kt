/*
 * Passes the arguments of the filing success screen through navigation, turning five values into a
 * Bundle or a SavedStateHandle and back under fixed string keys. toBundle and toSavedStateHandle
 * write the same keys that fromBundle and fromSavedStateHandle read, so a key renamed on one side
 * and not the other breaks the round trip. The three Boolean flags are optional and become false
 * when their key is absent. sendABAModel and currentFirstName are required, and a missing key or a
 * null value throws IllegalArgumentException. SendABAModel is stored as Parcelable if its class
 * implements that, otherwise as Serializable, and otherwise each conversion throws
 * UnsupportedOperationException.
 */
package de.priraria.steuerphone.feature.filing.success.view

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import de.priraria.steuerphone.feature.filing.preview.model.SendABAModel
import androidx.navigation.NavArgs
import java.io.Serializable

/**
 * The false defaults on the three flags match the fallbacks in both from methods. A caller that
 * passes only the model and the name therefore gets an equal object back after a round trip
 * through either container.
 */
data class FilingSuccessFragmentArgs(
    val sendABAModel: SendABAModel,
    val currentFirstName: String,
    val isSpecialAssessment: Boolean = false,
    val isVoluntarySupportDosPartnerRequired: Boolean = false,
    val isVoluntarySupportDocsResidentRequired: Boolean = false
) : NavArgs {
    /**
     * Writes the flags first, then the model, then the name. If the model's class passes neither
     * type check, the exception is thrown before any Bundle is returned.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isSpecialAssessment", this.isSpecialAssessment)
        result.putBoolean("isVoluntarySupportDosPartnerRequired",
                this.isVoluntarySupportDosPartnerRequired)
        result.putBoolean("isVoluntarySupportDocsResidentRequired",
                this.isVoluntarySupportDocsResidentRequired)
        // Parcelable is tested before Serializable, so a class implementing both is written with
        // putParcelable. The test looks at the declared class, not at the instance, so every call
        // takes the same branch.
        if (Parcelable::class.java.isAssignableFrom(SendABAModel::class.java)) {
            result.putParcelable("sendABAModel",
                    this.sendABAModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SendABAModel::class.java)) {
            result.putSerializable("sendABAModel",
                    this.sendABAModel as Serializable)
        } else {
            throw UnsupportedOperationException(SendABAModel::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("currentFirstName", this.currentFirstName)
        return result
    }

    /**
     * Follows the same steps as toBundle, with the same keys and the same Parcelable-first rule,
     * but stores into a SavedStateHandle through set.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("isSpecialAssessment", this.isSpecialAssessment)
        result.set("isVoluntarySupportDosPartnerRequired",
                this.isVoluntarySupportDosPartnerRequired)
        result.set("isVoluntarySupportDocsResidentRequired",
                this.isVoluntarySupportDocsResidentRequired)
        if (Parcelable::class.java.isAssignableFrom(SendABAModel::class.java)) {
            result.set("sendABAModel", this.sendABAModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SendABAModel::class.java)) {
            result.set("sendABAModel", this.sendABAModel as Serializable)
        } else {
            throw UnsupportedOperationException(SendABAModel::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.set("currentFirstName", this.currentFirstName)
        return result
    }
    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): FilingSuccessFragmentArgs {
            // Setting this class's loader before any read lets the Bundle rebuild the stored
            // SendABAModel from the app's own classes when it unparcels its contents.
            bundle.classLoader = FilingSuccessFragmentArgs::class.java.classLoader
            val __isSpecialAssessment:kotlin.Boolean
            // An absent key gives false, the same value as the constructor default. A Bundle built
            // by the caller without these flags therefore still produces valid arguments.
            if (bundle.containsKey("isSpecialAssessment")) {
                __isSpecialAssessment = bundle.getBoolean("isSpecialAssessment")
            } else {
                __isSpecialAssessment = false
            }
            val __isVoluntarySupportDosPartnerRequired:kotlin.Boolean
            if (bundle.containsKey("isVoluntarySupportDosPartnerRequired")) {
                __isVoluntarySupportDosPartnerRequired =
                        bundle.getBoolean("isVoluntarySupportDosPartnerRequired")
            } else {
                __isVoluntarySupportDosPartnerRequired = false
            }
            val __isVoluntarySupportDocsResidentRequired:kotlin.Boolean
            if (bundle.containsKey("isVoluntarySupportDocsResidentRequired")) {
                __isVoluntarySupportDocsResidentRequired =
                        bundle.getBoolean("isVoluntarySupportDocsResidentRequired")
            } else {
                __isVoluntarySupportDocsResidentRequired = false
            }
            val __sendABAModel : SendABAModel?
            if (bundle.containsKey("sendABAModel")) {
                if (Parcelable::class.java.isAssignableFrom(SendABAModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(SendABAModel::class.java)) {
                    // The untyped value from get is cast to SendABAModel?. A value of another type
                    // stored under this key fails the cast here rather than later in the screen.
                    __sendABAModel = bundle.get("sendABAModel") as SendABAModel?
                } else {
                    throw UnsupportedOperationException(SendABAModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected apart from a missing key. The
                // two IllegalArgumentException messages show which of the two cases occurred.
                if (__sendABAModel == null) {
                    throw IllegalArgumentException("Argument \"sendABAModel\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sendABAModel\" is missing and does not have an android:defaultValue")
            }
            val __currentFirstName : String?
            if (bundle.containsKey("currentFirstName")) {
                // getString returns null both for a stored null and for a value that is not a
                // String. Either case reaches the null check below and throws.
                __currentFirstName = bundle.getString("currentFirstName")
                if (__currentFirstName == null) {
                    throw IllegalArgumentException("Argument \"currentFirstName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"currentFirstName\" is missing and does not have an android:defaultValue")
            }
            // The arguments are passed in declared parameter order, with model and name first, not
            // in the order they were read.
            return FilingSuccessFragmentArgs(__sendABAModel, __currentFirstName,
                    __isSpecialAssessment,
                    __isVoluntarySupportDosPartnerRequired,
                    __isVoluntarySupportDocsResidentRequired)
        }

        /**
         * Unlike fromBundle, the flags are read here as nullable because a SavedStateHandle can
         * hold an explicit null under a key. For example, a handle holding isSpecialAssessment
         * mapped to null throws, while a handle without that key yields false.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FilingSuccessFragmentArgs {
            val __isSpecialAssessment:kotlin.Boolean?
            if (savedStateHandle.contains("isSpecialAssessment")) {
                __isSpecialAssessment = savedStateHandle["isSpecialAssessment"]
                if (__isSpecialAssessment == null) {
                    throw IllegalArgumentException("Argument \"isSpecialAssessment\" of type boolean does not support null values")
                }
            } else {
                __isSpecialAssessment = false
            }
            val __isVoluntarySupportDosPartnerRequired:kotlin.Boolean?
            if (savedStateHandle.contains("isVoluntarySupportDosPartnerRequired")) {
                __isVoluntarySupportDosPartnerRequired =
                        savedStateHandle["isVoluntarySupportDosPartnerRequired"]
                if (__isVoluntarySupportDosPartnerRequired == null) {
                    throw
                            IllegalArgumentException("Argument \"isVoluntarySupportDosPartnerRequired\" of type boolean does not support null values")
                }
            } else {
                __isVoluntarySupportDosPartnerRequired = false
            }
            val __isVoluntarySupportDocsResidentRequired:kotlin.Boolean?
            if (savedStateHandle.contains("isVoluntarySupportDocsResidentRequired")) {
                __isVoluntarySupportDocsResidentRequired =
                        savedStateHandle["isVoluntarySupportDocsResidentRequired"]
                if (__isVoluntarySupportDocsResidentRequired == null) {
                    throw
                            IllegalArgumentException("Argument \"isVoluntarySupportDocsResidentRequired\" of type boolean does not support null values")
                }
            } else {
                __isVoluntarySupportDocsResidentRequired = false
            }
            val __sendABAModel : SendABAModel?
            if (savedStateHandle.contains("sendABAModel")) {
                // The same type check as in toSavedStateHandle runs even when the key is present,
                // so a model class that fits neither type fails before any value is read.
                if (Parcelable::class.java.isAssignableFrom(SendABAModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(SendABAModel::class.java)) {
                            __sendABAModel = savedStateHandle["sendABAModel"]
                } else {
                    throw UnsupportedOperationException(SendABAModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A null model is rejected even though the key exists, matching the non-null
                // parameter of the constructor.
                if (__sendABAModel == null) {
                    throw IllegalArgumentException("Argument \"sendABAModel\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sendABAModel\" is missing and does not have an android:defaultValue")
            }
            val __currentFirstName : String?
            if (savedStateHandle.contains("currentFirstName")) {
                __currentFirstName = savedStateHandle["currentFirstName"]
                if (__currentFirstName == null) {
                    throw IllegalArgumentException("Argument \"currentFirstName\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"currentFirstName\" is missing and does not have an android:defaultValue")
            }
            // Every value reaching this point is non-null, because each nullable local was checked
            // or set to false on every path.
            return FilingSuccessFragmentArgs(__sendABAModel, __currentFirstName,
                    __isSpecialAssessment,
                    __isVoluntarySupportDosPartnerRequired,
                    __isVoluntarySupportDocsResidentRequired)
        }
    }
}
