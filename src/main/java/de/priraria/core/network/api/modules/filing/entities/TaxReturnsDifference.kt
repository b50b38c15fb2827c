package de.priraria.core.network.api.modules.filing.entities

import com.google.gson.annotations.SerializedName

/**
 * Entity class for a calculation difference of tax returns.
 *
 * @property amount Amount.
 * @property amountLabel Amount label.
 * @property label Label of the field.
 */
data class TaxReturnsDifference(
    @SerializedName("betrag") var amount: String? = null,
    @SerializedName("betragLabel") var amountLabel: String? = null,
    @SerializedName("label") var label: String? = null
)
