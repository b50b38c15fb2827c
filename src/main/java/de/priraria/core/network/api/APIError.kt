/*
 * Holds a mutable API error payload in which every field is nullable: code, text, title,
 * user-error flag and extra info.
 */
package de.priraria.core.network.api

class APIError {
    var errorCode: String? = null
    var errorText: String? = null
    var errorTitle: String? = null
    var userError: Boolean? = null
    var info: Info? = null

    /**
     * Known error code strings, compared against errorCode, which is also a String.
     */
    companion object {
        const val MAX_TAX_DECLARATION_REACHED = "19"

        const val SP_IO_WRONG_VERSION_TOO_NEW = "SP_IO_WRONG_VERSION_TOO_NEW"
        const val SP_IO_SAVED_WITH_NEWER_VERSION = "SP_IO_SAVED_WITH_NEWER_VERSION"
    }
}
