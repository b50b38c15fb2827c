package de.belviria.ident.internal_core.reporting

import androidx.annotation.Keep

/**
 * The events an ident method reports (their names are the report's eventId): the eID PIN check, and the video
 * ident's photo step (taking, confirming and checking the photos, and the check's outcomes).
 */
@Keep
internal enum class LogEvent {
    EI_PIN_CHECK,
    CR_PRERECORD_PHOTO,
    CR_OCR_PHOTO,
    CR_OCR_PHOTO_CREATION,
    CR_OCR_CONFIRM,
    CR_OCR_CHECK,
    CR_OCR_SUCCESS,
    CR_OCR_CHECK_RESULT,
    CR_OCR_EXPIRED,
    CR_OCR_UNSUPPORTED,
    CR_OCR_GENERAL_ERROR,
}
