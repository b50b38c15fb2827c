/*
 * Holds one bookmark, made of a required dialog path with an optional note and title, and lets
 * Android pass it between components inside a Parcel.
 */
package de.priraria.core.network.api.modules.sessionData.entities

import android.os.Parcel
import android.os.Parcelable

data class BookmarkItem(
    val dialogPath: String,
    val note: String?,
    val dialogTitle: String?
): Parcelable {

    /**
     * Reads the strings in the same order writeToParcel writes them; a null dialogPath throws a
     * NullPointerException here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(dialogPath)
        writeString(note)
        writeString(dialogTitle)
    }

    /**
     * Android uses this CREATOR to rebuild items and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<BookmarkItem> {
        override fun createFromParcel(parcel: Parcel): BookmarkItem {
            return BookmarkItem(parcel)
        }

        override fun newArray(size: Int): Array<BookmarkItem?> {
            return arrayOfNulls(size)
        }
    }
}
