package util

/**
 * An error that carries a message for the user.
 */
interface UserMessage {
    val userMessage: String
}
