/*
 * Carries the arguments of the filing success screen through navigation as a Bundle. The three
 * boolean flags default to false, while the SendABAModel and the first name are required. toBundle
 * writes each value under a key equal to its property name, and fromBundle reads those same keys
 * back, so the two must stay in step. fromBundle throws IllegalArgumentException when a required
 * value is absent or stored as null.
 */
package de.priraria.steuerphone2020.feature.filing.success.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.priraria.steuerphone2020.feature.filing.preview.viewmodel.SendABAModel
import java.io.Serializable

data class FilingSuccessFragmentArgs(
  val isSpecialAssessment: Boolean = false,
  val isVoluntarySupportDosPartnerRequired: Boolean = false,
  val isVoluntarySupportDocsResidentRequired: Boolean = false,
  val sendABAModel: SendABAModel,
  val currentFirstName: String,
) : NavArgs {
  /**
   * Builds a new Bundle on each call; the round trip through fromBundle gives back an equal
   * object.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("isSpecialAssessment", this.isSpecialAssessment)
    result.putBoolean("isVoluntarySupportDosPartnerRequired",
        this.isVoluntarySupportDosPartnerRequired)
    result.putBoolean("isVoluntarySupportDocsResidentRequired",
        this.isVoluntarySupportDocsResidentRequired)
    // The Parcelable check runs first, so a model class that implements both interfaces is stored
    // as Parcelable; otherwise it falls back to Serializable.
    if (Parcelable::class.java.isAssignableFrom(SendABAModel::class.java)) {
      result.putParcelable("sendABAModel", this.sendABAModel as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SendABAModel::class.java)) {
      result.putSerializable("sendABAModel", this.sendABAModel as Serializable)
    } else {
      // This check happens at runtime, so while the model class implements neither interface every
      // call to toBundle fails here.
      throw UnsupportedOperationException(SendABAModel::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putString("currentFirstName", this.currentFirstName)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FilingSuccessFragmentArgs {
      // Set before any read so the bundle can load the model's class when it unparcels or
      // deserializes it; without it, restoring sendABAModel can fail with a class-not-found error.
      bundle.classLoader = FilingSuccessFragmentArgs::class.java.classLoader
      val __isSpecialAssessment : Boolean
      // A missing flag falls back to false, the same as the constructor default; a stored flag is
      // read as is.
      if (bundle.containsKey("isSpecialAssessment")) {
        __isSpecialAssessment = bundle.getBoolean("isSpecialAssessment")
      } else {
        __isSpecialAssessment = false
      }
      val __isVoluntarySupportDosPartnerRequired : Boolean
      if (bundle.containsKey("isVoluntarySupportDosPartnerRequired")) {
        __isVoluntarySupportDosPartnerRequired =
            bundle.getBoolean("isVoluntarySupportDosPartnerRequired")
      } else {
        __isVoluntarySupportDosPartnerRequired = false
      }
      val __isVoluntarySupportDocsResidentRequired : Boolean
      if (bundle.containsKey("isVoluntarySupportDocsResidentRequired")) {
        __isVoluntarySupportDocsResidentRequired =
            bundle.getBoolean("isVoluntarySupportDocsResidentRequired")
      } else {
        __isVoluntarySupportDocsResidentRequired = false
      }
      val __sendABAModel : SendABAModel?
      if (bundle.containsKey("sendABAModel")) {
        // Mirrors the type check in toBundle; bundle.get returns whichever form was stored, and
        // the cast turns it back into the model type.
        if (Parcelable::class.java.isAssignableFrom(SendABAModel::class.java) ||
            Serializable::class.java.isAssignableFrom(SendABAModel::class.java)) {
          __sendABAModel = bundle.get("sendABAModel") as SendABAModel?
        } else {
          throw UnsupportedOperationException(SendABAModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected, just like an absent key below, because
        // the property is non-null and has no default.
        if (__sendABAModel == null) {
          throw IllegalArgumentException("Argument \"sendABAModel\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"sendABAModel\" is missing and does not have an android:defaultValue")
      }
      val __currentFirstName : String?
      if (bundle.containsKey("currentFirstName")) {
        __currentFirstName = bundle.getString("currentFirstName")
        // Same rule as for the model: an absent key and a null value both throw.
        if (__currentFirstName == null) {
          throw IllegalArgumentException("Argument \"currentFirstName\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"currentFirstName\" is missing and does not have an android:defaultValue")
      }
      // Arguments are passed by position and must keep the constructor's order.
      return FilingSuccessFragmentArgs(__isSpecialAssessment, __isVoluntarySupportDosPartnerRequired,
          __isVoluntarySupportDocsResidentRequired, __sendABAModel, __currentFirstName)
    }
  }
}
