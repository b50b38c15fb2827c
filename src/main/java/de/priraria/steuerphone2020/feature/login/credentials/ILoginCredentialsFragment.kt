package de.priraria.steuerphone2020.feature.login.credentials

/**
 * Lets a back press be forwarded to the login credentials screen.
 */
interface ILoginCredentialsFragment {
    /**
     * Handles back button press.
     */
    fun onBackPressed()
}
