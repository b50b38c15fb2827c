/*
 * One status entry: its owner, status type and error detail, plus two optional text fields,
 * abgegebenAm and abbrechbarBis.
 */
package de.priraria.steuerphone2020.feature.filing.preview.repository

data class ABAStatus(
    val owner: Owner?,
    val abgegebenAm: String?,
    val abbrechbarBis: String?,
    val abaStatusError: ABAStatusError?,
    val type: ABAStatusEnum?,
)
