/*
 * Declares private length limits: 7 integer and 2 decimal digits for amounts, and 255 or 1000 text
 * characters.
 */
@file:JvmName("DocumentFieldKt")

package de.priraria.box.detail.entities

private const val MAXIMUM_AMOUNT_INTEGER_LENGTH: Int = 7
private const val MAXIMUM_AMOUNT_DECIMAL_LENGTH: Int = 2
private const val MAXIMUM_TEXT_LENGTH: Int = 255
private const val MAXIMUM_TEXT_LENGTH_LONG: Int = 1000
