package xk

import registrationstate.HintStatus
import registrationstate.PasswordStatus
import sk.PasswordCheckMode

/**
 * Checks a password against the rules: an ASCII letter, a character that is neither letter nor
 * digit, a digit, eight characters or more.
 */
object PasswordEvaluator {

    fun evaluate(password: String, mode: PasswordCheckMode): PasswordStatus {
        fun status(met: Boolean) = when {
            met -> HintStatus.Correct
            mode == PasswordCheckMode.Error -> HintStatus.Error
            else -> HintStatus.Default
        }
        return PasswordStatus(
            letters = status(password.any { it in 'a'..'z' || it in 'A'..'Z' }),
            specialCharacters = status(password.any { !it.isLetter() && !it.isDigit() }),
            digits = status(password.any { it in '0'..'9' }),
            length = status(password.length >= 8),
        )
    }
}
