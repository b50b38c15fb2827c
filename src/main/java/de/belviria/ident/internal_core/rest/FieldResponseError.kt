/*
 * IOException that carries the list of per-field errors, with a fixed message.
 */
package de.belviria.ident.internal_core.rest

import java.io.IOException

class FieldResponseError(val fieldErrorList: List<DataFieldErrorDTO>) : IOException(
    "Errors detected in field data detected!"
)
