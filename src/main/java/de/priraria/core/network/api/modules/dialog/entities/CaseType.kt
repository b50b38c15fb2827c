/*
 * Lists three case options: NONE, conversion to upper case and conversion to lower case.
 */
package de.priraria.core.network.api.modules.dialog.entities

enum class CaseType {
    NONE,
    TO_UPPER_CASE,
    TO_LOWER_CASE,
}
