/*
 * Pairs a key, such as a tax year, with its stored JSON text.
 */
package de.priraria.steuerphone2020.feature.v1_welcome

data class V1Data(
    val key: String,
    val value: String
)
