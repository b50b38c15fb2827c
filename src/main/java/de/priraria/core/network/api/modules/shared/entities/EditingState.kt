/*
 * Editing states that are Parcelable by writing each constant's name and rebuilding the value
 * through a name lookup.
 */
package de.priraria.core.network.api.modules.shared.entities

import android.os.Parcel
import android.os.Parcelable

enum class EditingState : Parcelable {
    ES_DEFAULT,
    ES_FILLED,
    ES_HINT,
    ES_ERROR,
    ES_GENERATED,
    ES_VAST;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the name is stored, so renaming a constant stops older parcels from restoring.
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<EditingState> {
        override fun createFromParcel(parcel: Parcel): EditingState {
            // A missing string fails at !!, and an unknown name makes valueOf throw.
            return EditingState.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<EditingState?> {
            return arrayOfNulls(size)
        }
    }
}
