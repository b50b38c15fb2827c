/*
 * IOException with a fixed message that carries the related ContactDataDTO to whoever catches it.
 */
package de.belviria.ident.internal_core.rest

import java.io.IOException

internal class CaseResponseMissingData(val contactData: ContactDataDTO) :
    IOException("Missing contact data!")
