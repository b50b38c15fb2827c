/*
 * Enumerates the kinds of data a value may take, from strings and numbers to dates, times and
 * periods.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

enum class DataType {
    string_type, int_type, uint_type, long_type, ulong_type, double_type, euro_type, date_type, time_type, period_type, bool_type
}
