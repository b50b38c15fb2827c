/*
 * Reports whether biometric authentication is currently available on the device.
 */
package de.priraria.steuerphone2020.global.util

interface IBuhlBiometricManager {
    fun canAuthenticate(): Boolean
}
