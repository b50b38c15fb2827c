/*
 * Three flags for the password field: eye icon shown, biometric login available, and password text
 * shown in clear.
 */
package de.priraria.steuerphone2020.feature.login.credentials

data class LoginCredentialsPasswordInputVisibilityStatus(
        val isEyeVisible: Boolean,
        val isBiometricAvailable: Boolean,
        val isTextVisible: Boolean
)
