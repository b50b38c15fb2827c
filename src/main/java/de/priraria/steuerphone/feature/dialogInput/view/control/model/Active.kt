/*
 * Pairs a Condition with an optional flag that Gson maps to the JSON key "true".
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import com.google.gson.annotations.SerializedName

import de.priraria.core.network.api.modules.dialog.entities.Condition

data class Active(val condition: Condition, @SerializedName("true") val `true`: Boolean? = null)
