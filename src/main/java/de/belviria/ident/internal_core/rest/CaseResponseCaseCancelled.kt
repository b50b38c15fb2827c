/*
 * IOException that carries a CaseCancelledDTO so a catcher can read the cancellation details.
 */
package de.belviria.ident.internal_core.rest

import java.io.IOException

class CaseResponseCaseCancelled(userMessage: CaseCancelledDTO) : IOException("Missing contact data!") {
    val caseCancelled = userMessage
}
