package session

/**
 * What an anonymous user started before the login, kept in the anonymous service's state so that the main screen
 * carries it on once the user is logged in.
 */
sealed class ASessionActionState {
    /** The tax office retrieval: [isSuccess] when the login it asked for succeeded. */
    data class SteuerabrufState(val isSuccess: Boolean) : ASessionActionState()
}
