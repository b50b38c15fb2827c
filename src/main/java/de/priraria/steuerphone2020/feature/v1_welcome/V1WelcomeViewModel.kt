/*
 * Backs the welcome screen: it exposes the stored old-version email, tells whether an account
 * exists, moves the screen between its two pages through LiveData and persists whether the welcome
 * screen shows again.
 */
package de.priraria.steuerphone2020.feature.v1_welcome

import androidx.lifecycle.MutableLiveData
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel

class V1WelcomeViewModel(
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler,
    taxDeclarationStateRepository: ITaxDeclarationStateRepository,
    private val v1WelcomeRepository: IV1WelcomeRepository
) : IV1WelcomeViewModel, BaseViewModel(dispatcher, sessionHandler, taxDeclarationStateRepository) {

    /**
     * Pages are set with postValue, so callers may be on any thread and observers get the latest
     * page on the main thread.
     */
    private var currentPage: MutableLiveData<V1WelcomeFragment.Page> = MutableLiveData()
    override val pageLiveData: MutableLiveData<V1WelcomeFragment.Page> get() = currentPage

    override fun userHasAccount(): Boolean {
        // An email that is null, empty or only whitespace counts as no account.
        return !v1WelcomeRepository.v1Email.isNullOrBlank()
    }

    override val v1Email: String? get() {
        return v1WelcomeRepository.v1Email
    }

    override fun goForward() {
        currentPage.postValue(V1WelcomeFragment.Page.CONTINUE)
    }

    override fun goBackwards() {
        currentPage.postValue(V1WelcomeFragment.Page.INITIAL)
    }

    override fun setShouldShowV1WelcomeScreenAgain(userSeeWelcomeScreen: Boolean) {
        return v1WelcomeRepository.setShouldShowV1WelcomeScreenAgain (userSeeWelcomeScreen)
    }
}
