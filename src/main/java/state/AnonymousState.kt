package state

/** The anonymous use of the app, as the anonymous service holds it. */
sealed class AnonymousState {
    /** Anonymous use, [enabled] until the user leaves it for the login ([openAbruf]: the main screen opens the retrieval at its start). */
    data class Enabled(val enabled: Boolean, val openAbruf: Boolean = false) : AnonymousState()
}
