package de.belviria.ident.internal_core.util

import androidx.annotation.Keep

@Keep
enum class NFCStatus {

    /**
     * NFC is present and enabled
     */
    ENABLED,

    /**
     * NFC is present but disabled
     */
    DISABLED,

    /**
     * NFC hardware is not present
     */
    NOT_PRESENT,

    /**
     * NFC is not supported
     */
    NOT_SUPPORTED
}
