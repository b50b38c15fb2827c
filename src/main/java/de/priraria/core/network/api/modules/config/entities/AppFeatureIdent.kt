/*
 * Carries three boolean switches mapped from the keys PostIdent, Verimi and Yes.
 */
package de.priraria.core.network.api.modules.config.entities

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A missing key leaves each switch at its true default.
 */
data class AppFeatureIdent(
    @SerializedName("PostIdent")
    val postIdent: Boolean? = true,

    @SerializedName("Verimi")
    val verimi: Boolean? = true,

    @SerializedName("Yes")
    val yes: Boolean? = true
) : Serializable
