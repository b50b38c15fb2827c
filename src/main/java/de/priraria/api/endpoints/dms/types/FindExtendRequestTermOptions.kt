/*
 * Holds ready-made search terms; the backslash keeps the dollar sign literal in Kotlin.
 */
package de.priraria.api.endpoints.dms.types

enum class FindExtendRequestTermOptions(val term: String) {
    CREATION_EXPERT_STEUER("\${base['CreationExpert']}:\"Steuer\""),
    CREATION_EXPERT_FINANZBLICK("\${base['CreationExpert']}:\"Finanzblick\"")
}
