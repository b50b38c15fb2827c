/*
 * Three states without @SerializedName, so Gson uses their constant names.
 */
package de.priraria.steuerphone2020.feature.filing.repository

enum class SentTaxDeclarationInfo {
    SENT,
    PENDING,
    NONE;
}
