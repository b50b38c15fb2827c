/*
 * Holds a map entry's state, distance, start and destination points, save flags, row index and
 * table name, and carries them across Android Parcel boundaries. writeToParcel writes the nine
 * fields in a fixed order, and the Parcel constructor reads them back in that same order, so the
 * two must change together. toMapsUpdateValueModel takes the editable subset into an update value.
 */
package de.priraria.core.network.api.modules.dialog.entities

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class MapsModel(
    val state: DueState? = null,
    var distance: BigDecimal? = null,
    var startPoint: String? = null,
    var destinationPoint: String? = null,
    var distanceCalculationMapDestinationPoint: String? = null,
    var saveStartPoint: Boolean? = null,
    var saveDestinationPoint: Boolean? = null,
    var rowIndex: Int? = null,
    var tableName: String? = null,
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a value written as null through
     * writeValue or writeString reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(DueState::class.java.classLoader) as DueState?,
        parcel.readValue(BigDecimal::class.java.classLoader) as BigDecimal?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString()
    )

    /**
     * Drops state, rowIndex, tableName and distanceCalculationMapDestinationPoint; a null save
     * flag becomes false, so saveStartPoint null yields false.
     */
    fun toMapsUpdateValueModel() = MapsUpdateValueModel(
        distance = distance,
        startPoint = startPoint,
        destinationPoint = destinationPoint,
        saveStartPoint = saveStartPoint ?: false,
        saveDestinationPoint = saveDestinationPoint ?: false
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(state)
        parcel.writeValue(distance)
        parcel.writeString(startPoint)
        parcel.writeString(destinationPoint)
        parcel.writeString(distanceCalculationMapDestinationPoint)
        parcel.writeValue(saveStartPoint)
        parcel.writeValue(saveDestinationPoint)
        parcel.writeValue(rowIndex)
        parcel.writeString(tableName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR, because the Android Parcelable framework looks it up by
     * that name to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<MapsModel> {
        override fun createFromParcel(parcel: Parcel): MapsModel {
            return MapsModel(parcel)
        }

        override fun newArray(size: Int): Array<MapsModel?> {
            return arrayOfNulls(size)
        }
    }
}
