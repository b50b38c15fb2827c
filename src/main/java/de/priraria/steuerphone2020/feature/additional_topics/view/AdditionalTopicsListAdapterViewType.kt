/*
 * Lists the three row kinds, and their ordinals serve as adapter view types.
 */
package de.priraria.steuerphone2020.feature.additional_topics.view

enum class AdditionalTopicsListAdapterViewType {
    WITH_CHILDREN,
    WITHOUT_CHILDREN,
    GUIDE
}
