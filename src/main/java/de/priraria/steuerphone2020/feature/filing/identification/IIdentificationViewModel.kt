package de.priraria.steuerphone2020.feature.filing.identification

import androidx.lifecycle.LiveData

import de.priraria.steuerphone2020.feature.filing.identification.view_model.IdentificationModel

/**
 * ViewModel interface for identification.
 */
interface IIdentificationViewModel {

    /**
     * Read side of setPostIdentificationSuccessPopupShown.
     */
    fun postIdentificationSuccessPopupShown(): Boolean

    /**
     * Read side of setPostIdentificationTracked.
     */
    fun postIdentificationTracked(): Boolean

    fun setPostIdentificationSuccessPopupShown(shown: Boolean)

    fun setPostIdentificationTracked(tracked: Boolean)

    /**
     * Saves the case Id retrieved during post identification.
     */
    fun savePendingPostIdent(caseId: String?)

    /**
     * Holds the URL used for YES identification.
     */
    fun getYesIdentUrlLiveData(): LiveData<String>

    /**
     * The current identity state of user
     */
    fun getPostIdentStateLiveData(): LiveData<IdentityStatus>

    /**
     * The current identity state of user
     */
    fun getYesIdentStateLiveData(): LiveData<IdentityStatus>

    /**
     * The current identification model holding status and explanation message
     */
    fun getIdentificationModelLiveData(): LiveData<IdentificationModel>

    /**
     * Check if user is identified through YES || post identification
     */
    fun checkIfUserIsIdentified()

    /**
     * Start Yes-Ident
     */
    fun startYesIdentification()

    /**
     * Goes to Filing
     */
    fun goToFiling()

}
