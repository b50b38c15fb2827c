package passwordstate

/**
 * What the password field shows: the eye (once something is typed), the fingerprint (when a
 * biometric login is stored for the e-mail) and the text in clear.
 */
data class PasswordInputState(
    val isEyeVisible: Boolean = false,
    val isFingerprintAvailable: Boolean = false,
    val isTextVisible: Boolean = false,
)
