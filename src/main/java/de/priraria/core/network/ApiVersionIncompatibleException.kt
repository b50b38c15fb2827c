/*
 * Signals an incompatible API version as an IOException with a fixed message.
 */
package de.priraria.core.network

import java.io.IOException

class ApiVersionIncompatibleException : IOException("Api Version Incompatible")
