/*
 * Adds nothing to the base contract; it only names the view model type for this screen.
 */
package de.priraria.steuerphone2020.feature.login.credentials

interface ILoginCredentialsViewModel: IBaseLoginCredentialsViewModel
