/*
 * Signals a failed case request, carrying a user-facing message that doubles as the exception
 * message, plus an SDK result code.
 */
package de.belviria.ident.internal_core.rest

import de.belviria.ident.internal_core.SdkResultCodes
import errors.UserMessageProvider
import java.io.IOException

internal class CaseResponseError(private val userMessage: String, val resultCode: SdkResultCodes) :
    IOException(userMessage), UserMessageProvider {
    override fun userMessage(): String = userMessage
}
