/*
 * GlobalNavigationViewModel posts only Disabled, OnIgnoring and OffIgnoring, and never On or Off.
 */
package de.priraria.steuerphone2020.global.navigation

enum class BiometricState {
    Disabled, On, Off, OnIgnoring, OffIgnoring
}
