/*
 * Client details mapped by Gson from German JSON keys, plus a derived full name.
 */
package de.priraria.core.network.api.modules.dialog.entities

import com.google.gson.annotations.SerializedName

data class AppearanceAdditionalClientInfo(
    @SerializedName("name")
    val lastName: String? = null,
    @SerializedName("vorname")
    val firstName: String? = null,
    @SerializedName("geburtsdatum")
    val birthDate: String? = null,
    @SerializedName("identifikationsnummer")
    val taxId: String? = null
) {
    /**
     * First name, a space, then last name: A and B give "A B".
     */
    val fullName: String
        get() = listOf(firstName, lastName).joinToString(" ")
}
