/*
 * Holds the boolean feature switches from a configuration response, with Gson mapping each one
 * from the capitalized JSON key in its annotation.
 */
package de.priraria.core.network.api.modules.config.entities

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. A key missing
 * from the JSON keeps its default, such as true for supportingDocuments. An explicit JSON null
 * still leaves the field null.
 */
data class AppFeatureFeatures(
    @SerializedName("LstbScan")
    val lstbScan: Boolean? = false,

    @SerializedName("PostIdentPerVideo")
    val postIdentVideoActive: Boolean? = false,

    @SerializedName("SupportingDocuments")
    val supportingDocuments: Boolean? = true,

    @SerializedName("QuestionMode")
    val questionMode: Boolean? = true,

    @SerializedName("DokublickLogo")
    val dokublickLogo: Boolean? = false,

    @SerializedName("DokublickDirectLogin")
    val dokublickDirectLogin: Boolean? = false,

    @SerializedName("KundenWerbenKundenMonetary")
    val customerRecruitCustomersMonetary: Boolean? = true,

    @SerializedName("CheckDifference")
    val checkDifference: Boolean? = false,

    @SerializedName("CreateAccountVoucherInfo")
    val createAccountVoucherInfo: Boolean? = false,

    @SerializedName("BelegTypenActivated")
    val documentTypesActive: Boolean? = false,

    @SerializedName("SteuerGuide")
    val steuerGuide: Boolean? = false,

    @SerializedName("SteuerGPT")
    val steuerGpt: Boolean? = false
) : Serializable
