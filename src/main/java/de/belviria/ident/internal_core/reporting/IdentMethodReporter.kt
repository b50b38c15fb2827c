package de.belviria.ident.internal_core.reporting

import de.belviria.ident.internal_core.rest.IdentMethodDTO
import timber.log.Timber

/**
 * Reports that an ident method (re)starts its flow (to the log: the report endpoint is not known).
 */
internal object IdentMethodReporter {
    fun report(method: IdentMethodDTO) {
        Timber.tag("ident").i("ident method started: %s", method)
    }
}
