/*
 * Packs the arguments for the dialog input screen into an Android Bundle and rebuilds them from
 * one. toBundle writes each property under a fixed string key, and fromBundle reads the same keys
 * back, so the key names in both methods must stay in step. comingFrom is stored as Parcelable or
 * Serializable, depending on which interface its class implements, and is read back with a plain
 * get and a cast. Only isAssessmentChecked is optional, and it defaults to false on both sides.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import java.io.Serializable

data class DialogInputFragmentArgs(
  val dialogPath: String,
  val parentDialogPath: String,
  val dialogTitle: String,
  val comingFrom: ComingFrom,
  val isAssessmentChecked: Boolean = false
) : NavArgs {
  /**
   * The result can be passed to fromBundle to get an equal instance back, because both methods use
   * the same keys.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("dialogPath", this.dialogPath)
    result.putString("parentDialogPath", this.parentDialogPath)
    result.putString("dialogTitle", this.dialogTitle)
    // This tests the ComingFrom class, not the value, so the branch is the same on every call; if
    // the class implements both interfaces, Parcelable wins.
    if (Parcelable::class.java.isAssignableFrom(ComingFrom::class.java)) {
      result.putParcelable("comingFrom", this.comingFrom as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ComingFrom::class.java)) {
      result.putSerializable("comingFrom", this.comingFrom as Serializable)
    } else {
      // Reached only when ComingFrom implements neither interface, and then every call to toBundle
      // throws.
      throw UnsupportedOperationException(ComingFrom::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putBoolean("isAssessmentChecked", this.isAssessmentChecked)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DialogInputFragmentArgs {
      // The class loader is set before any read so that comingFrom can be unparcelled with this
      // app's classes.
      bundle.classLoader = DialogInputFragmentArgs::class.java.classLoader
      // For each required string, a missing key and a stored null both throw
      // IllegalArgumentException, so the built instance never holds null.
      val __dialogPath : String?
      if (bundle.containsKey("dialogPath")) {
        __dialogPath = bundle.getString("dialogPath")
        if (__dialogPath == null) {
          throw IllegalArgumentException("Argument \"dialogPath\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"dialogPath\" is missing and does not have an android:defaultValue")
      }
      val __parentDialogPath : String?
      if (bundle.containsKey("parentDialogPath")) {
        __parentDialogPath = bundle.getString("parentDialogPath")
        if (__parentDialogPath == null) {
          throw IllegalArgumentException("Argument \"parentDialogPath\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"parentDialogPath\" is missing and does not have an android:defaultValue")
      }
      val __dialogTitle : String?
      if (bundle.containsKey("dialogTitle")) {
        __dialogTitle = bundle.getString("dialogTitle")
        if (__dialogTitle == null) {
          throw IllegalArgumentException("Argument \"dialogTitle\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"dialogTitle\" is missing and does not have an android:defaultValue")
      }
      val __comingFrom : ComingFrom?
      if (bundle.containsKey("comingFrom")) {
        if (Parcelable::class.java.isAssignableFrom(ComingFrom::class.java) ||
            Serializable::class.java.isAssignableFrom(ComingFrom::class.java)) {
          // get returns whatever was stored under the key. The cast fails with ClassCastException
          // if the key holds some other type.
          __comingFrom = bundle.get("comingFrom") as ComingFrom?
        } else {
          throw UnsupportedOperationException(ComingFrom::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__comingFrom == null) {
          throw IllegalArgumentException("Argument \"comingFrom\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"comingFrom\" is missing and does not have an android:defaultValue")
      }
      val __isAssessmentChecked : Boolean
      // A bundle holding only the four required keys ends up with isAssessmentChecked = false.
      if (bundle.containsKey("isAssessmentChecked")) {
        __isAssessmentChecked = bundle.getBoolean("isAssessmentChecked")
      } else {
        __isAssessmentChecked = false
      }
      return DialogInputFragmentArgs(__dialogPath, __parentDialogPath, __dialogTitle, __comingFrom, __isAssessmentChecked)
    }
  }
}
