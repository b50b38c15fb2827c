/*
 * Holds, for each of the two registration password fields, whether the eye toggle and the plain
 * text are shown, plus a deleteText flag that defaults to false.
 */
package de.priraria.steuerphone2020.feature.login.credentials

data class LoginCredentialRegistrationInputVisibilityStatus(
        val isEyeVisible1: Boolean,
        val isTextVisible1: Boolean,
        val isEyeVisible2: Boolean,
        val isTextVisible2: Boolean,
        val deleteText: Boolean = false
)
