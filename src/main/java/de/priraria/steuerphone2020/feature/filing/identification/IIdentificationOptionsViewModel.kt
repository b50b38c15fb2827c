package de.priraria.steuerphone2020.feature.filing.identification

/**
 * ViewModel interface for identification menu.
 */
interface IIdentificationOptionsViewModel {
    /**
     * Navigates to the post identification flow.
     */
    fun goToPostIdentIdentification()

    /**
     * Navigates to the YES identification flow.
     */
    fun goToYesIdentification()
}
