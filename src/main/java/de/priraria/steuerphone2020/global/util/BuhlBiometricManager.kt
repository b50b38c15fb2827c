/*
 * Checks whether weak-class biometrics can authenticate now; any other status, such as no enrolled
 * biometrics, yields false.
 */
package de.priraria.steuerphone2020.global.util

import android.content.Context
import androidx.biometric.BiometricManager

class BuhlBiometricManager(context: Context) : IBuhlBiometricManager {

    private val biometricManager = BiometricManager.from(context)

    override fun canAuthenticate() =
        biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS


}
