package dl

import de.priraria.core.network.api.modules.on4u.entities.CheckSerialNumberResponse
import javax.inject.Inject
import on4u.On4uService

/** The server's check of a serial number for a tax year (licence activation). */
class SerialNumberRepository @Inject constructor(private val on4uService: On4uService) {

    suspend fun checkSerialNumber(year: Int, serialNumber: String): CheckSerialNumberResponse =
        on4uService.checkSerialNumber(year, serialNumber)
}
