package tracking

/** A screen that is tracked under its name (e.g. "Login/Registrierung"). */
interface TrackableScreen {
    val screenName: String?
}
