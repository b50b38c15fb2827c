/*
 * An IOException whose message is also exposed for display through UserMessage.
 */
package de.belviria.ident.internal_core.rest

import java.io.IOException
import util.UserMessage

internal class NoAgentAvailableError(override val userMessage: String) : IOException(userMessage), UserMessage
