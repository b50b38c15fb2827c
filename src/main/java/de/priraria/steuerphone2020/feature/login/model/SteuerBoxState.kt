/*
 * Three-way state in which UNDEFINED stands apart from both enabled and disabled.
 */
package de.priraria.steuerphone2020.feature.login.model

enum class SteuerBoxState {
    DISABLED,
    ENABLED,
    UNDEFINED
}
