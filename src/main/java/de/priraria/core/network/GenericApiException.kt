/*
 * Wraps an optional throwable cause, null by default, in an IOException subtype.
 */
package de.priraria.core.network

import java.io.IOException

class GenericApiException(throwable: Throwable? = null) : IOException(throwable)
