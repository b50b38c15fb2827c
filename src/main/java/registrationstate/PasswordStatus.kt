package registrationstate

/** The state of a password hint: not yet met, met, or missing when the form is sent. */
enum class HintStatus {
    Default,
    Correct,
    Error,
}

/** The password rules as hints: letters, special characters, digits, at least eight characters. */
data class PasswordStatus(
    val letters: HintStatus,
    val specialCharacters: HintStatus,
    val digits: HintStatus,
    val length: HintStatus,
) {
    /** Every rule is met. */
    fun isSafe(): Boolean = listOf(letters, specialCharacters, digits, length).all { it == HintStatus.Correct }
}

/** The eye (shown once something is typed) and whether the password shows in clear. */
data class PasswordVisibility(val hasText: Boolean = false, val isVisible: Boolean = false) {
    val eyeVisibility: Boolean get() = hasText
    val textVisibility: Boolean get() = isVisible
}
