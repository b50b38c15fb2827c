package popup

/** The popups the app shows over its screens on its own. */
enum class PopupType {
    /** Asks the anonymous user to register to keep the data. */
    ANONYMOUS_SAVING_POPUP,

    /** The anonymous user has to register to go on. */
    ANONYMOUS_REQUIRED_SAVING_POPUP,
}
