/*
 * A string value paired with an optional type tag from the enum below.
 */
package de.priraria.steuerphone.feature.dialogInput.model

data class OrderValue(
    val type: Type? = null,
    val value: String? = null
) {

    /**
     * Without SerializedName, Gson matches these constants by their exact names.
     */
    enum class Type {
        string_type,
        int_type,
        uint_type,
        long_type,
        ulong_type,
        double_type,
        euro_type,
        date_type,
        time_type,
        period_type,
        bool_type
    }

}
