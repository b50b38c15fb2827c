/*
 * Immutable value holder for one boolean flag and two strings, compared field by field.
 */
package de.priraria.steuerphone.feature.dialogInput.model

data class PreviewData(
    val isEinzelveranlagungMitPartner: Boolean,
    val steuerpflichtigerVorname: String,
    val ehegatteVorname: String
)
