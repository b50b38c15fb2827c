/*
 * Finishes the automatic Vast step through the Belegabruf repository whenever the user closes,
 * goes back or presses next. Only next passes acceptChanges as true. The call runs inside
 * BaseViewModel's launchSafeWithLoading with the progress bar shown, and its result decides
 * whether closeLiveData gets a value.
 */
package de.priraria.steuerphone2020.feature.belegabruf.viewmodel

import androidx.lifecycle.MutableLiveData
import de.priraria.steuerphone2020.feature.belegabruf.IBelegabrufRepository
import de.priraria.steuerphone2020.feature.belegabruf.IBelegabrufViewModel
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel

class BelegabrufViewModel(
    private val belegabrufRepository: IBelegabrufRepository,
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler,
    taxDeclarationStateRepository: ITaxDeclarationStateRepository
) : BaseViewModel(dispatcher, sessionHandler, taxDeclarationStateRepository), IBelegabrufViewModel {
    override val closeLiveData: MutableLiveData<Boolean> = MutableLiveData()

    override fun onCloseClicked() {
        finishAutomaticVast(false)
    }

    override fun onNextClicked() {
        finishAutomaticVast(true)
    }

    override fun onBackClicked() {
        finishAutomaticVast(false)
    }

    private fun finishAutomaticVast(acceptChanges: Boolean) {
        launchSafeWithLoading({
            val belegabruf = belegabrufRepository.finishAutomaticVast(getServerYear(), acceptChanges)

            // A value is posted only when no required-data dialog path is set and a record count
            // came back: a count of 3 posts true, 0 posts false, and in every other case observers
            // get nothing.
            if (belegabruf.requiredDataDialogPath.isNullOrEmpty() && belegabruf.vaStAssistentEndResult != null && belegabruf.vaStAssistentEndResult.recordsCount != null) {
                closeLiveData.postValue(belegabruf.vaStAssistentEndResult.recordsCount > 0)
            }
        }, showProgressBar = true)
    }
}
