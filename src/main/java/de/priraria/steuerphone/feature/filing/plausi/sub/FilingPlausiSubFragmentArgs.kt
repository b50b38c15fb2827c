/*
 * Converts the screen's two required arguments, a validation array and an origin value, to and
 * from a Bundle and a SavedStateHandle under the keys "validations" and "comingFrom". The writers
 * pick Parcelable or Serializable storage for the origin by checking its class at runtime. The
 * readers cast the values back and throw IllegalArgumentException when a key is missing or holds
 * null, since neither argument has a default. The fragment reads its arguments through fromBundle.
 */
package de.priraria.steuerphone.feature.filing.plausi.sub

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import de.priraria.steuerphone.feature.filing.plausi.model.FilingPlausiValidationModel
import java.io.Serializable

data class FilingPlausiSubFragmentArgs(
  val validations: Array<FilingPlausiValidationModel>,
  val comingFrom: FilingPlausiSubFragmentComingFrom
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // putParcelableArray takes Parcelable elements, so FilingPlausiValidationModel must implement
    // Parcelable.
    result.putParcelableArray("validations", this.validations)
    // The enum implements nothing itself, but every Kotlin enum is Serializable through
    // java.lang.Enum. So for this type the Serializable branch is taken and the final throw is not
    // reached.
    if (Parcelable::class.java.isAssignableFrom(FilingPlausiSubFragmentComingFrom::class.java)) {
      result.putParcelable("comingFrom", this.comingFrom as Parcelable)
    }
    else if (Serializable::class.java.isAssignableFrom(FilingPlausiSubFragmentComingFrom::class.java)) {
      result.putSerializable("comingFrom", this.comingFrom as Serializable)
    }
    else {
      throw UnsupportedOperationException(FilingPlausiSubFragmentComingFrom::class.java.name + " " +
          "must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // Unlike toBundle, the array is stored through the generic set. fromSavedStateHandle reads it
    // back as an Array<Parcelable> and casts each element.
    result.set("validations",
        this.validations)
    if (Parcelable::class.java.isAssignableFrom(FilingPlausiSubFragmentComingFrom::class.java)) {
      result.set("comingFrom",
          this.comingFrom as Parcelable)
    }
    else if (Serializable::class.java.isAssignableFrom(FilingPlausiSubFragmentComingFrom::class.java)) {
      result.set("comingFrom", this.comingFrom as Serializable)
    }
    else {
      throw UnsupportedOperationException(FilingPlausiSubFragmentComingFrom::class.java.name + " " +
          "must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FilingPlausiSubFragmentArgs {
      // Setting the class loader lets the bundle unparcel the app's own Parcelable classes;
      // without it, reading the array could fail to find FilingPlausiValidationModel.
      bundle.classLoader = FilingPlausiSubFragmentArgs::class.java.classLoader
      val __validations : Array<FilingPlausiValidationModel>
      if (bundle.containsKey("validations")) {
        val __array = bundle.getParcelableArray("validations")
        if (__array != null ) {
          // Each element is cast on its own because the array comes back typed as Parcelable; an
          // element of another type throws ClassCastException.
          __validations = __array.map { it as FilingPlausiValidationModel }.toTypedArray()
        } else {
          throw IllegalArgumentException(
              "Argument \"validations\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException(
            "Required argument \"validations\" is missing and does not have an android:defaultValue")
      }
      val __comingFrom : FilingPlausiSubFragmentComingFrom
      if (bundle.containsKey("comingFrom")) {
        if (Parcelable::class.java.isAssignableFrom(FilingPlausiSubFragmentComingFrom::class.java) ||
            Serializable::class.java.isAssignableFrom(FilingPlausiSubFragmentComingFrom::class.java)) {
          // The untyped get returns the Serializable enum stored by toBundle, which the nullable
          // cast turns into the origin; a stored null throws.
          __comingFrom = bundle.get("comingFrom") as FilingPlausiSubFragmentComingFrom?
              ?: throw IllegalArgumentException(
              "Argument \"comingFrom\" is marked as non-null but was passed a null value.")
        } else {
          throw UnsupportedOperationException(FilingPlausiSubFragmentComingFrom::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException(
            "Required argument \"comingFrom\" is missing and does not have an android:defaultValue")
      }
      return FilingPlausiSubFragmentArgs(__validations, __comingFrom)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        FilingPlausiSubFragmentArgs {
      val __validations : Array<FilingPlausiValidationModel>?
      if (savedStateHandle.contains("validations")) {
        // The safe calls turn a stored null into a null result, which the check below converts
        // into an IllegalArgumentException.
        __validations = savedStateHandle.get<Array<Parcelable>>("validations")?.map {
          it as FilingPlausiValidationModel
        }?.toTypedArray()
        if (__validations == null) {
          throw IllegalArgumentException("Argument \"validations\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"validations\" is missing and does not have an android:defaultValue")
      }
      val __comingFrom : FilingPlausiSubFragmentComingFrom?
      if (savedStateHandle.contains("comingFrom")) {
        if (Parcelable::class.java.isAssignableFrom(FilingPlausiSubFragmentComingFrom::class.java) ||
            Serializable::class.java.isAssignableFrom(FilingPlausiSubFragmentComingFrom::class.java)) {
          // Works for either storage form because get is an unchecked generic read of whatever
          // object the key holds.
          __comingFrom = savedStateHandle.get<FilingPlausiSubFragmentComingFrom>("comingFrom")
          if (__comingFrom == null) {
            throw IllegalArgumentException("Argument \"comingFrom\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(FilingPlausiSubFragmentComingFrom::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"comingFrom\" is missing and does not have an android:defaultValue")
      }
      // Smart casts after the null checks let the nullable locals pass as non-null constructor
      // arguments.
      return FilingPlausiSubFragmentArgs(__validations, __comingFrom)
    }
  }
}
