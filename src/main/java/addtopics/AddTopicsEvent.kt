package addtopics

/** What the adding of topics ended with. */
sealed interface AddTopicsEvent {
    /** Save was pressed with no topic checked. */
    object NoThemesSelected : AddTopicsEvent

    /** The checked topics were added to the tax declaration. */
    object ThemesAdded : AddTopicsEvent
}
