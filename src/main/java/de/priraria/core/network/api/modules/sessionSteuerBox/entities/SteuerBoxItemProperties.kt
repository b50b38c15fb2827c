/*
 * Holds optional item properties, with every field nullable and defaulting to null, so a caller
 * can build a partial instance that sets only the values it knows.
 */
package de.priraria.core.network.api.modules.sessionSteuerBox.entities

import java.math.BigDecimal

/**
 * The generated equals and copy cover all twelve fields, so copy can change one property and keep
 * the rest.
 */
data class SteuerBoxItemProperties(
    val date: Long? = null,
    val amount: BigDecimal? = null,
    val taxCategoryId: Int? = null,
    val taxCategoryName: String? = null,
    val person: String? = null,
    val description: String? = null,
    val documentClass: String? = null,
    val documentChecked: Boolean? = null,
    val taxYears: List<Int>? = null,

    val files: List<SteuerBoxItemFile>? = null,

    val recommendedTaxCategories: List<RecommendedTaxCategory>? = null,

    val tagIds: List<String>? = null
) {
    companion object {
        /**
         * Compile-time string that documentClass can hold; const lets it be inlined wherever it is
         * referenced.
         */
        const val DOCUMENT_CLASS_LOHNSTEUER = "Steuer-Import/Nachweis/Lohnsteuer"
    }
}
