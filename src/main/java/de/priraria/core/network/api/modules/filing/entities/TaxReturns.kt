package de.priraria.core.network.api.modules.filing.entities

import com.google.gson.annotations.SerializedName

/**
 * Entity class for a tax return amount.
 *
 * @property amount Amount.
 * @property amountLabel Amount label.
 * @property refund The amount is a refund or not.
 * @property label Label of the field.
 */
data class TaxReturns(
    @SerializedName("betrag") var amount: String? = null,
    @SerializedName("betragLabel") var amountLabel: String? = null,
    @SerializedName("erstattung") var refund: Boolean? = null,
    @SerializedName("label") var label: String? = null
)
