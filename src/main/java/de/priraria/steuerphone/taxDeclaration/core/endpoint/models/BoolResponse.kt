/*
 * Wraps a single non-null Boolean result returned by an endpoint.
 */
package de.priraria.steuerphone.taxDeclaration.core.endpoint.models

data class BoolResponse(val result: Boolean)
