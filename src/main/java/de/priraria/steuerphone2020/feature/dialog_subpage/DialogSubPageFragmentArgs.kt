/*
 * Holds the sub page's three navigation arguments and converts them to and from a `Bundle` under
 * fixed string keys. `toBundle` stores the model as Parcelable or Serializable, depending on which
 * interface `DialogOverviewModel` implements, and throws if it implements neither. `fromBundle`
 * reads the model back with a generic `get` and a cast. The model and path keys must be present,
 * although their values may be null. The addition-topic flag is optional and defaults to false.
 */
package de.priraria.steuerphone2020.feature.dialog_subpage

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewModel

import java.io.Serializable

public data class DialogSubPageFragmentArgs(
  public val dialogOverviewModel: DialogOverviewModel?,
  public val dialogPath: String?,
  public val isFromAdditionTopic: Boolean = false
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // The check is on the declared class, not on the instance, so every call takes the same
    // branch; a null model is stored as a null entry under the key.
    if (Parcelable::class.java.isAssignableFrom(DialogOverviewModel::class.java)) {
      result.putParcelable("dialogOverviewModel", this.dialogOverviewModel as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(DialogOverviewModel::class.java)) {
      result.putSerializable("dialogOverviewModel", this.dialogOverviewModel as Serializable?)
    } else {
      throw UnsupportedOperationException(DialogOverviewModel::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putString("dialogPath", this.dialogPath)
    result.putBoolean("isFromAdditionTopic", this.isFromAdditionTopic)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): DialogSubPageFragmentArgs {
      // Setting the class loader lets the bundle rebuild the app's `DialogOverviewModel` class
      // when it unparcels.
      bundle.setClassLoader(DialogSubPageFragmentArgs::class.java.classLoader)
      val __dialogOverviewModel : DialogOverviewModel?
      if (bundle.containsKey("dialogOverviewModel")) {
        if (Parcelable::class.java.isAssignableFrom(DialogOverviewModel::class.java) ||
            Serializable::class.java.isAssignableFrom(DialogOverviewModel::class.java)) {
          // `get` returns whichever form was stored, so the Parcelable and the Serializable cases
          // both cast directly to the model type.
          __dialogOverviewModel = bundle.get("dialogOverviewModel") as DialogOverviewModel?
        } else {
          throw UnsupportedOperationException(DialogOverviewModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // Only the key's presence is checked: a key that maps to null is accepted and yields a
        // null model.
        throw IllegalArgumentException("Required argument \"dialogOverviewModel\" is missing and does not have an android:defaultValue")
      }
      val __dialogPath : String?
      if (bundle.containsKey("dialogPath")) {
        __dialogPath = bundle.getString("dialogPath")
      } else {
        throw IllegalArgumentException("Required argument \"dialogPath\" is missing and does not have an android:defaultValue")
      }
      val __isFromAdditionTopic : Boolean
      if (bundle.containsKey("isFromAdditionTopic")) {
        __isFromAdditionTopic = bundle.getBoolean("isFromAdditionTopic")
      } else {
        // A missing flag becomes false, the same as the constructor's default value.
        __isFromAdditionTopic = false
      }
      return DialogSubPageFragmentArgs(__dialogOverviewModel, __dialogPath, __isFromAdditionTopic)
    }
  }
}
