/*
 * IOException with a fixed message, signalling an incompatible API version.
 */
package de.priraria.steuerphone2020.global.network

import java.io.IOException

class ApiVersionIncompatibleException: IOException("Api Version Incompatible")
