/*
 * Carries the Post-Ident package name, the case id and error flags; the two specific error flags
 * default to null.
 */
package de.priraria.steuerphone2020.feature.filing.identification.view_model

data class IdentificationModel(
    val postIdentPackageName: String?,
    val postIdentCaseId : String?,
    val error : Boolean,
    val alreadyIdentifiedError : Boolean? = null,
    val identificationPendingError : Boolean? = null
)
