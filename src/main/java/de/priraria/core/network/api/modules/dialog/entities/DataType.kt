/*
 * Lists eleven value kinds for dialog data: text, signed and unsigned numbers, decimals, euro
 * amounts, dates, times, periods and booleans.
 */
package de.priraria.core.network.api.modules.dialog.entities

enum class DataType {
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
