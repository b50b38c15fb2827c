/*
 * Holds the card entries of a dialog overview list as a sealed set of three parcelable variants,
 * so a `when` over DialogOverviewCardModel has to cover each one. Each variant writes its fields
 * to a Parcel in a fixed order, and its CREATOR reads them back in exactly that order. Swapping
 * one write without the matching read shifts every later field. Booleans are stored as ints 1 or
 * 0, a nullable list as a presence flag followed by a size, and the editing state as its constant
 * name.
 */
package de.priraria.steuerphone.feature.dialogOverview.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.io.Serializable

sealed interface DialogOverviewCardModel {
    @Keep
    data class DialogOverviewModel(
        val name: String? = null,
        val dialogInputListModels: List<DialogInputListModel>? = null,
        val editingState: DialogOverviewEditingState,
        val rootNodeName: String?,
        val iconType: String? = null,
        val addedThemesCount: Int = 0,
        val isHighlighted: Boolean,
        val shouldShowToolTip: Boolean = false,
    ): Parcelable, DialogOverviewCardModel {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(name)
                // The list is written as a flag, then a count, then each element: two items write
                // 1, 2, item, item. A null list writes only 0, and the reader turns that back into
                // null rather than an empty list.
                if (dialogInputListModels != null) {
                    writeInt(1)
                    writeInt(dialogInputListModels.size)
                    dialogInputListModels.forEach { it.writeToParcel(dest, flags) }
                } else {
                    writeInt(0)
                }
                // The state is stored by constant name, so renaming a DialogOverviewEditingState
                // constant makes parcels written before the rename fail in valueOf on read.
                writeString(editingState.name)
                writeString(rootNodeName)
                writeString(iconType)
                writeInt(addedThemesCount)
                writeInt(if (isHighlighted) 1 else 0)
                writeInt(if (shouldShowToolTip) 1 else 0)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<DialogOverviewModel> {
                override fun createFromParcel(parcel: Parcel): DialogOverviewModel {
                    val name = parcel.readString()
                    // This reads the presence flag written above. A size follows only when the
                    // flag is nonzero, which is why the size is read inside this branch.
                    val dialogInputListModels = if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        val list = ArrayList<DialogInputListModel>(size)
                        repeat(size) {
                            list.add(DialogInputListModel.CREATOR.createFromParcel(parcel))
                        }
                        list
                    } else {
                        null
                    }
                    // editingState cannot be null in the constructor, so its name is always
                    // written. valueOf throws IllegalArgumentException for a name with no matching
                    // constant.
                    val editingState = DialogOverviewEditingState.valueOf(parcel.readString()!!)
                    val rootNodeName = parcel.readString()
                    val iconType = parcel.readString()
                    val addedThemesCount = parcel.readInt()
                    // Any nonzero int reads as true, which matches the 1 or 0 written for each
                    // flag.
                    val isHighlighted = parcel.readInt() != 0
                    val shouldShowToolTip = parcel.readInt() != 0
                    return DialogOverviewModel(
                        name,
                        dialogInputListModels,
                        editingState,
                        rootNodeName,
                        iconType,
                        addedThemesCount,
                        isHighlighted,
                        shouldShowToolTip
                    )
                }

                override fun newArray(size: Int): Array<DialogOverviewModel?> = arrayOfNulls(size)
            }
        }
    }

    @Keep
    data class AdditionalThemes(
        val shouldShowToolTip: Boolean = false
    ): Parcelable, DialogOverviewCardModel {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The tooltip flag is the only field, so the parcel holds a single int.
            dest.writeInt(if (shouldShowToolTip) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<AdditionalThemes> {
                override fun createFromParcel(parcel: Parcel): AdditionalThemes {
                    val shouldShowToolTip = parcel.readInt() != 0
                    return AdditionalThemes(shouldShowToolTip)
                }

                override fun newArray(size: Int): Array<AdditionalThemes?> = arrayOfNulls(size)
            }
        }

    }

    @Keep
    data class BuyButtonModel(
        val name: Int,
        val price: String?,
        val onClick: () -> Unit,
        val isHighlighted: Boolean,
    ): Parcelable, DialogOverviewCardModel {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeInt(name)
                writeString(price)
                // The click callback goes into the parcel as a serialized object. The cast throws
                // ClassCastException unless the function instance implements Serializable.
                writeSerializable(onClick as Serializable)
                writeInt(if (isHighlighted) 1 else 0)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BuyButtonModel> {
                override fun createFromParcel(parcel: Parcel): BuyButtonModel {
                    val name = parcel.readInt()
                    val price = parcel.readString()
                    @Suppress("UNCHECKED_CAST")
                    val onClick = parcel.readSerializable() as () -> Unit
                    val isHighlighted = parcel.readInt() != 0
                    return BuyButtonModel(name, price, onClick, isHighlighted)
                }

                override fun newArray(size: Int): Array<BuyButtonModel?> = arrayOfNulls(size)
            }
        }
    }

}
