/*
 * Lists six editing states and makes them Parcelable by hand, writing each constant's name into
 * the Parcel.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.model

import android.os.Parcel
import android.os.Parcelable

enum class EditingState : Parcelable {
    ES_DEFAULT, ES_FILLED, ES_HINT, ES_ERROR, ES_GENERATED, ES_VAST;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<EditingState> {

        override fun createFromParcel(parcel: Parcel): EditingState {
            // Reads the name back; valueOf throws for an unknown name, and !! throws for a null
            // string.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<EditingState?> {
            return arrayOfNulls(size)
        }
    }
}
