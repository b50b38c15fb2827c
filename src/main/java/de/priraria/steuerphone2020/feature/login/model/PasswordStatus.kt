/*
 * Pairs a password status from the credentials view model contract with an optional ticket string
 * that defaults to null.
 */
package de.priraria.steuerphone2020.feature.login.model

import de.priraria.steuerphone2020.feature.login.credentials.IBaseLoginCredentialsViewModel

data class PasswordStatus(
    val passwordStatus: IBaseLoginCredentialsViewModel.PasswordStatus,
    val buhlTicket: String? = null
)
