package de.priraria.api.endpoints.dms.types

enum class StatusCodes(val status: Int) {
    /**
     * Int.MAX_VALUE is a sentinel outside the real codes, which run from 2 down to -100.
     */
    SERVER_VALUE_UNKNOWN(Int.MAX_VALUE),
    STILL_ANALYSING(2),                         // any error or success in regards to the analysis is only returned after   this value has been sent
    DOCUMENT_STILL_UPLOADING(1),                // any error related to upload status is only returned after this value has been sent
    /**
     * Zero and the positive codes are success or in-progress states, and the negative codes are
     * errors.
     */
    OK(0),
    MISSING_PARAMETER(-1),
    UNSUPPORTED_MEDIA_TYPE(-2),
    FILE_SIZE_EXCEEDS_LIMIT(-3),
    USER_DISK_SPACE_EXCEEDS_LIMIT(-4),
    DOCUMENT_NOT_FOUND(-5),
    EXPERT_UNKNOWN(-6),
    ALFRESCO_ERROR(-7),                         // most likely means a downstream issue - please inspect the text field of the derived bizerror
    UNAUTHORIZED(-8),                           // returned by webhooks when the token is invalid (see callback spec)
    NO_REALTIME_CAPACITY(-9),
    POLLING_ID_NOT_FOUND(-10),
    INVALID_FILENAME(-11),
    USER_BLOCKED(-12),
    AUTHENTICATION_FAILED(-14),
    UPLOAD_ID_NOT_UNIQUE(-15),
    UNEXPECTED_ERROR(-100);                      // shouldn´t happen. An unexpected error occured during processing of the request. Is likely some downstream error. Please inspect text field of returned bizerror.

    companion object {
        /**
         * A null value, or an unlisted one such as -13, matches no entry and yields
         * SERVER_VALUE_UNKNOWN.
         */
        fun find(value: Int?): StatusCodes =
            values().firstOrNull { it.status == value } ?: SERVER_VALUE_UNKNOWN
    }
}
