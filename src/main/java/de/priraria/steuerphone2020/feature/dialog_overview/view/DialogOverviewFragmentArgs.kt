/*
 * Carries the seven optional navigation arguments of the dialog overview fragment and converts
 * them to and from an Android Bundle under fixed string keys that match the property names.
 * toBundle writes every field, nulls and false values included. fromBundle reads a key only when
 * it is present and otherwise falls back to the same defaults the constructor declares, so an
 * empty bundle gives all nulls and falses. expandParagraph is stored as Parcelable or
 * Serializable, chosen at runtime by checking through reflection which interface ExpandParagraph
 * implements.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.ExpandParagraph

import java.io.Serializable

data class DialogOverviewFragmentArgs(
    val lastOpenedDialogPath: String? = null,
    val expandParagraph: ExpandParagraph? = null,
    val dialogPathToOpen: String? = null,
    val isFirstStart: Boolean = false,
    val rootPathToHighlight: String? = null,
    val isAnonymousActiveToCreate: Boolean = false,
    val clearAppPrice: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("lastOpenedDialogPath", this.lastOpenedDialogPath)
        // The Parcelable check comes first, so a type implementing both interfaces is stored as
        // Parcelable; if it implements neither, no expandParagraph entry is written and fromBundle
        // later yields null.
        if (Parcelable::class.java.isAssignableFrom(ExpandParagraph::class.java)) {
            result.putParcelable("expandParagraph", this.expandParagraph as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ExpandParagraph::class.java)) {
            result.putSerializable("expandParagraph", this.expandParagraph as Serializable?)
        }
        result.putString("dialogPathToOpen", this.dialogPathToOpen)
        result.putBoolean("isFirstStart", this.isFirstStart)
        result.putString("rootPathToHighlight", this.rootPathToHighlight)
        result.putBoolean("isAnonymousActiveToCreate", this.isAnonymousActiveToCreate)
        result.putBoolean("clearAppPrice", this.clearAppPrice)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DialogOverviewFragmentArgs {
            // Setting the class loader before any read lets the bundle resolve app classes such as
            // ExpandParagraph when it unparcels its contents.
            bundle.classLoader = DialogOverviewFragmentArgs::class.java.classLoader
            val __lastOpenedDialogPath : String?
            if (bundle.containsKey("lastOpenedDialogPath")) {
                __lastOpenedDialogPath = bundle.getString("lastOpenedDialogPath")
            } else {
                __lastOpenedDialogPath = null
            }
            val __expandParagraph : ExpandParagraph?
            if (bundle.containsKey("expandParagraph")) {
                if (Parcelable::class.java.isAssignableFrom(ExpandParagraph::class.java) ||
                        Serializable::class.java.isAssignableFrom(ExpandParagraph::class.java)) {
                    // get returns the raw stored object, and the nullable cast lets a stored null
                    // through.
                    __expandParagraph = bundle.get("expandParagraph") as ExpandParagraph?
                } else {
                    // This is reached only when the key is present and ExpandParagraph implements
                    // neither interface.
                    throw UnsupportedOperationException(ExpandParagraph::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __expandParagraph = null
            }
            val __dialogPathToOpen : String?
            if (bundle.containsKey("dialogPathToOpen")) {
                __dialogPathToOpen = bundle.getString("dialogPathToOpen")
            } else {
                __dialogPathToOpen = null
            }
            val __isFirstStart : Boolean
            // A missing boolean key falls back to false, the same as the constructor default.
            if (bundle.containsKey("isFirstStart")) {
                __isFirstStart = bundle.getBoolean("isFirstStart")
            } else {
                __isFirstStart = false
            }
            val __rootPathToHighlight : String?
            if (bundle.containsKey("rootPathToHighlight")) {
                __rootPathToHighlight = bundle.getString("rootPathToHighlight")
            } else {
                __rootPathToHighlight = null
            }
            val __isAnonymousActiveToCreate : Boolean
            if (bundle.containsKey("isAnonymousActiveToCreate")) {
                __isAnonymousActiveToCreate = bundle.getBoolean("isAnonymousActiveToCreate")
            } else {
                __isAnonymousActiveToCreate = false
            }
            val __clearAppPrice : Boolean
            if (bundle.containsKey("clearAppPrice")) {
                __clearAppPrice = bundle.getBoolean("clearAppPrice")
            } else {
                __clearAppPrice = false
            }
            // Arguments are positional, so their order must match the constructor's parameter
            // order.
            return DialogOverviewFragmentArgs(__lastOpenedDialogPath, __expandParagraph,
                    __dialogPathToOpen, __isFirstStart, __rootPathToHighlight,
                    __isAnonymousActiveToCreate, __clearAppPrice)
        }
    }
}
