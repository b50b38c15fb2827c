/*
 * Optional error code and error text attached to an ABAStatus entry.
 */
package de.priraria.steuerphone2020.feature.filing.preview.repository

data class ABAStatusError(
    val errorCode: String?,
    val errorText: String?
)
