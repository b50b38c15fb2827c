/*
 * Three states for a field value: server-supplied, altered, or newest.
 */
package de.priraria.box.database.types

enum class FieldStatus {
    SERVER_VALUE,
    ALTERED_VALUE,
    NEWEST_VALUE,
}
