/*
 * Holds one version number per server module, and Gson fills each field from the upper-case JSON
 * key in its SerializedName annotation, not from the Kotlin property name.
 */
package de.priraria.steuerphone.core.settings.model

import com.google.gson.annotations.SerializedName

/**
 * Only DOKUMAIL, SESSION_DMS and SESSION_MULE are nullable with a null default, so readers of
 * those three must handle a missing value; every other field is a non-null Double. Renaming a
 * property leaves parsing unchanged, but editing a SerializedName string changes which JSON key is
 * read.
 */
data class ModuleVersions(
    @SerializedName("AST") val astVersion: Double,
    @SerializedName("CONFIG") val configVersion: Double,
    @SerializedName("CUSTOMER") val customerVersion: Double,
    @SerializedName("DIALOG") val dialogVersion: Double,
    @SerializedName("DOKUMAIL") val dokumailVersion: Double? = null,
    @SerializedName("DMS") val dmsVersion: Double,
    @SerializedName("FILING") val filingVersion: Double,
    @SerializedName("IDENTITY") val identityVersion: Double,
    @SerializedName("MEMBERSHIP") val membershipVersion: Double,
    @SerializedName("NAVIGATION") val navigationVersion: Double,
    @SerializedName("ON4U") val on4uVersion: Double,
    @SerializedName("PUSH") val pushVersion: Double,
    @SerializedName("SEARCH") val searchVersion: Double,
    @SerializedName("SESSION_DATA") val sessionDataVersion: Double,
    @SerializedName("SESSION_DMS") val sessionDmsVersion: Double? = null,
    @SerializedName("SESSION_MULE") val sessionMuleVersion: Double? = null,
    @SerializedName("SESSION_VOLATILE") val sessionVolatileVersion: Double,
    @SerializedName("SESSION_STEUER_BOX") val sessionSteuerBoxVersion: Double,
    @SerializedName("STEUER_BOX") val steuerBoxVersion: Double,
    @SerializedName("SUPPORTING_DOCUMENTS") val supportingDocumentsVersion: Double,
    @SerializedName("SUPPORT_TICKET") val supportTicket: Double,
    @SerializedName("TAG") val tagVersion: Double,
    @SerializedName("TAX_DECLARATION") val taxDeclarationVersion: Double,
    @SerializedName("TRACKING") val trackingVersion: Double,
    @SerializedName("VAST") val vastVersion: Double,
    @SerializedName("WEBHOOK") val webhookVersion: Double,
)
