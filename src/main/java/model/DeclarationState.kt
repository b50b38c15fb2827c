package model

/** The answer to deleting a declaration. */
sealed class DeclarationState {
    object Ok : DeclarationState()

    /** The backend refused: its title, message and the texts of its two buttons. */
    data class Blocked(val title: String, val message: String, val main: String, val alternative: String) : DeclarationState()

    object Unknown : DeclarationState()
}
