/*
 * Three possible outcomes of an NFC capability check.
 */
package de.belviria.ident.internal_core.util

import androidx.annotation.Keep

@Keep
enum class NfcCapabilityResult {
    SUPPORTED,
    NOT_SUPPORTED,
    QUERY_NOT_ALLOWED
}
