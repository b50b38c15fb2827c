/*
 * Four datatype constants covering boolean, date, numeric and text values.
 */
package de.priraria.api.endpoints.dms.entities

enum class ExtractFieldDatatype {
    VAL_BOOL,
    VAL_DATE,
    VAL_NUM,
    VAL_TEXT
}
