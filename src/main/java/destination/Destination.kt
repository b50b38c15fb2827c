package destination

/** A place outside the app that a screen opens (see utils.openDestination). */
sealed class Destination {
    /** The tax web portal, logged in with [ticket], at the form page [path], entered for [entry]. */
    data class WebPortal(val ticket: String, val path: String? = null, val entry: Entry? = null) : Destination() {
        enum class Entry { SCAN }
    }
}
