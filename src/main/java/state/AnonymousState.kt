package state

/** The anonymous use of the app, as the anonymous service holds it. */
sealed class AnonymousState {
    /** Anonymous use, [enabled] until the user leaves it for the login. */
    data class Enabled(val enabled: Boolean) : AnonymousState()
}
