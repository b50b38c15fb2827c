/*
 * IOException with a fixed message, signalling a differing API version.
 */
package de.priraria.steuerphone2020.global.network

import java.io.IOException

class ApiVersionDifferenceException: IOException("Api Version Difference")
