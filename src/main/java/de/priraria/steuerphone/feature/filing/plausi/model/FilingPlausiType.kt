/*
 * Plausibility states, each with a state name; of() returns the matching constant, or null for
 * unknown or null names.
 */
package de.priraria.steuerphone.feature.filing.plausi.model

enum class FilingPlausiType(val stateName: String) {
    ERROR("error"),
    WARNING("warning"),
    IGNORED("ignored"),
    GENERATED("generated"),
    HINT("hint"),
    ADDITIONAL_DATA("additional_data");

    companion object {

        fun of(stateName: String?) = values().find { it.stateName == stateName }
    }
}
