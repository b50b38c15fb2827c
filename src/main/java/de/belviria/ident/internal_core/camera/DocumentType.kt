package de.belviria.ident.internal_core.camera

import androidx.annotation.Keep

/**
 *
 * Documents that can be photographed.
 *
 */
@Keep
enum class DocumentType {
    IDENTIFICATION, DRIVERS_LICENSE
}
