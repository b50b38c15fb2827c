/*
 * Writes an OwnerInfo to a Parcel, rewinds and reads it back through CREATOR, once fully set and
 * once with a null owner type and third field. Equality shows that the later fields keep their
 * places.
 */
package de.priraria.core.network.api.modules.shared.entities

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OwnerInfoTest {

    private fun roundTrip(info: OwnerInfo): OwnerInfo {
        val parcel = Parcel.obtain()
        info.writeToParcel(parcel, 0)
        // Without rewinding, the read would start after the written data.
        parcel.setDataPosition(0)
        return OwnerInfo.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun parcelKeepsOwnerTypeAndTheFieldsAfterIt() {
        val info = OwnerInfo(OwnerType.values().first(), "Erika", "true", "icon")
        assertEquals(info, roundTrip(info))
    }

    @Test
    fun missingOwnerTypeIsReadBackWithoutShiftingTheFields() {
        val info = OwnerInfo(null, "Erika", null, "icon")
        assertEquals(info, roundTrip(info))
    }
}
