/*
 * Sealed marker type bounding BuhlError's errorResponse; any implementation must live in this
 * package and module.
 */
package de.priraria.api.exceptions.internal

sealed interface BuhlErrorResponse {

}
