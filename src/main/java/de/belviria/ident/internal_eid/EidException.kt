package de.belviria.ident.internal_eid

import android.text.Spanned

/**
 * An exception whose constructor stores display texts, an optional Spanned and image id, error
 * codes, logging strings, a source and two flags as read-only properties, passing no message to
 * Exception.
 */
open class EidException(val errorTitle: String, val errorMessage: String,
                        val errorHint: String?, val errorAdditionalInfo: Spanned?,
						val errorImageRes: Int?, val errorCodeId: Int, val errorCodeName: String,
						val loggingErrorCode: String, val loggingMessage: String,
						val errorSource: String, val logAsError: Boolean,
						val isRecoverable: Boolean) : Exception()
{
}
