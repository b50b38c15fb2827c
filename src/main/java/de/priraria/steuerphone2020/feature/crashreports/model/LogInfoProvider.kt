/*
 * Holds the fields of one log report and builds a text body from its non-null text fields. Only
 * message is a var, so callers can set it after construction. The other fields are only stored
 * here and never enter buildContent.
 */
package de.priraria.steuerphone2020.feature.crashreports.model

import de.priraria.steuerphone2020.feature.crashreports.repository.ILogInfoProvider
import java.io.File

class LogInfoProvider(
        override val backendApplicationId: String,
        override val versionName: String,
        override val buhlTicket: String? = null,
        override var message: String? = null,
        override val deviceInfo: String? = null,
        override val zipFile: File? = null,
        override val exceptionMessage: String? = null,
        override val stacktraceString: String? = null,
        override val ticketNamePrefix : String
) : ILogInfoProvider, IMailInfoProvider {
    override fun buildContent(): String {
        var result = ""
        // The order is fixed: device info, message, exception message, then stack trace. Null
        // items are skipped, so with only message set the result is a single block, and with all
        // four null it is empty.
        for (item in listOf(deviceInfo, message, exceptionMessage, stacktraceString)) {
            if (item != null) {
                result += " --- BEGIN --- \n\n"
                result += item
                result += "\n\n"
                result += " --- END\u201a --- "
                result += "\n\n"
            }
        }
        return result
    }
}
