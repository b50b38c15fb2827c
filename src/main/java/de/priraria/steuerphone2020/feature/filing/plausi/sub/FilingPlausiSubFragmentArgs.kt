/*
 * Typed navigation arguments for FilingPlausiSubFragment: the validations array and where the
 * screen was entered from. toBundle writes the validations as a Parcelable array. It writes
 * comingFrom as Parcelable or Serializable, depending on which one the enum type implements.
 * fromBundle reads the same two keys back and throws IllegalArgumentException when either key is
 * absent or holds null, so the key strings must match between the two methods.
 */
package de.priraria.steuerphone2020.feature.filing.plausi.sub

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.priraria.steuerphone2020.feature.filing.plausi.FilingPlausiValidationModel
import java.io.Serializable

data class FilingPlausiSubFragmentArgs(
  val validations: Array<FilingPlausiValidationModel>,
  val comingFrom: FilingPlausiSubFragmentComingFrom
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putParcelableArray("validations", this.validations)
    // Every enum class is Serializable, and FilingPlausiSubFragmentComingFrom does not implement
    // Parcelable, so the Serializable branch is the one taken.
    if (Parcelable::class.java.isAssignableFrom(FilingPlausiSubFragmentComingFrom::class.java)) {
      result.putParcelable("comingFrom", this.comingFrom as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(FilingPlausiSubFragmentComingFrom::class.java)) {
      result.putSerializable("comingFrom", this.comingFrom as Serializable)
    } else {
      throw UnsupportedOperationException(FilingPlausiSubFragmentComingFrom::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FilingPlausiSubFragmentArgs {
      // Setting the class loader lets the bundle unmarshal the app's Parcelable validation models.
      bundle.classLoader = FilingPlausiSubFragmentArgs::class.java.classLoader
      val __validations : Array<FilingPlausiValidationModel>
      if (bundle.containsKey("validations")) {
        // Each element is cast to FilingPlausiValidationModel, so an array holding any other
        // Parcelable type throws ClassCastException.
        val `__validations£` :  Array<FilingPlausiValidationModel>? = bundle.getParcelableArray("validations")?.map { it as FilingPlausiValidationModel }?.toTypedArray()
        if (`__validations£` == null) {
          throw IllegalArgumentException("Argument \"validations\" is marked as non-null but was passed a null value.")
        } else {
          __validations = `__validations£`
        }
      } else {
        throw IllegalArgumentException("Required argument \"validations\" is missing and does not have an android:defaultValue")
      }
      val __comingFrom : FilingPlausiSubFragmentComingFrom
      if (bundle.containsKey("comingFrom")) {
        if (Parcelable::class.java.isAssignableFrom(FilingPlausiSubFragmentComingFrom::class.java) || Serializable::class.java.isAssignableFrom(FilingPlausiSubFragmentComingFrom::class.java)) {
          // The raw value is cast to the enum type, so a value of another type under this key
          // throws ClassCastException.
          val `__comingFrom£`  = bundle.get("comingFrom") as FilingPlausiSubFragmentComingFrom?
          if (`__comingFrom£` == null) {
            throw IllegalArgumentException("Argument \"comingFrom\" is marked as non-null but was passed a null value.")
          } else {
            __comingFrom = `__comingFrom£` 
          }
        } else {
          throw UnsupportedOperationException(FilingPlausiSubFragmentComingFrom::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"comingFrom\" is missing and does not have an android:defaultValue")
      }
      return FilingPlausiSubFragmentArgs(__validations, __comingFrom)
    }
  }
}
