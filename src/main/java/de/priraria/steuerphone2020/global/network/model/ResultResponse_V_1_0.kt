/*
 * Immutable wrapper around a single non-null Boolean result.
 */
package de.priraria.steuerphone2020.global.network.model

data class ResultResponse_V_1_0(val result: Boolean)
