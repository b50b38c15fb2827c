/*
 * IOException for an HTTP status code, a message and an optional response body.
 */
package de.belviria.ident.internal_core.rest

import java.io.IOException

class HttpException(
    val code: Int,
    override val message: String,
    val body: String?,
) : IOException(message)
