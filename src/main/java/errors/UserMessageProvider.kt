package errors

/**
 * An error that carries a message for the user.
 */
interface UserMessageProvider {
    fun userMessage(): String
}
