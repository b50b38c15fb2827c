package de.priraria.steuerphone2020.feature.additional_topics.view

/**
 * A util enum class to provide information about where the navigation to [AdditionalTopicsFragment] came from.
 */
enum class AdditionalTopicsComingFrom {

    /** If the navigation came from a dialog input */
    DIALOG_INPUT,

    /** Default value if no information about where the navigation came from is available */
    NONE
}
