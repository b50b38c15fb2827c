/*
 * IOException holding a user-facing message and a category that is DEFAULT unless given;
 * userMessage is not passed to IOException.
 */
package de.belviria.ident.internal_core.rest

import androidx.annotation.Keep
import java.io.IOException

class GeneralError(val userMessage: String, val type: Type = Type.DEFAULT) : IOException() {
    @Keep
    enum class Type {
        DEFAULT,
        NO_CONNECTION,
        SSL_ERROR,
        SERVER_ERROR,
        INTERFACE_KEY;
    }
}
