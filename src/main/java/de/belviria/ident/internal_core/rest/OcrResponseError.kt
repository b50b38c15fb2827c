/*
 * An IOException with a user-facing message that also carries the parsed OCR error so callers can
 * read its code, texts and buttons.
 */
package de.belviria.ident.internal_core.rest

import java.io.IOException
import util.UserMessage

internal class OcrResponseError(override val userMessage: String, internal val error: OcrErrorDto) : IOException(userMessage), UserMessage
