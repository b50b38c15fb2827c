/*
 * Runs a multi-page story through one state flow. startStory loads the valid persons for the
 * current tax year and shows a confirm page. That page's back action either opens a page listing
 * those persons or asks the screen to close. From the list page, going back loads an implicit
 * setup result and shows it as a first page, while moving on runs startStory again. Closing is
 * sent as a one-shot event, not as a state.
 */
package de.priraria.steuerphone.feature.abruf.viewModel

import qh.CoroutineDispatchers
import qh.SingleLiveEvent
import qh.TaxYearProvider
import de.priraria.core.network.api.modules.vast.entities.ImplicitSetupAstResult
import de.priraria.core.network.api.modules.vast.entities.PersonDataResult
import de.priraria.core.network.api.modules.vast.entities.excludeInvalidPersons
import de.priraria.feature.base.BaseViewModel
import de.priraria.steuerphone.feature.abruf.view.AbrufStoryState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import session.SessionHandler
import tracking.AnalyticsEvent
import vast.VastService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AbrufStoryViewModel @Inject constructor(
    private val taxYearProvider: TaxYearProvider,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
    private val vastService: VastService,
) : BaseViewModel(dispatchers, sessionHandler) {

    /**
     * Holds the flag from the last startStory call so the list page can run the story again with
     * it. It is null until startStory has run.
     */
    private var pendingFlag: Boolean? = null

    private val mutableState = MutableStateFlow<AbrufStoryState>(AbrufStoryState.Hidden)
    val viewState: StateFlow<AbrufStoryState> = mutableState
    val dismissEvent = SingleLiveEvent<Unit>()

    private fun dismissAbrufStory() = dismissEvent.postValue(Unit)

    /**
     * Requests the setup for the current tax year and builds the first page only after the result
     * arrives.
     */
    private fun establishImplicitAst() {
        launchSafe {
            val result = vastService.fetchImplicitSetup(taxYearProvider.currentTaxYear())
            applySetupResult(result)
        }
    }

    /**
     * A null title or text becomes an empty string, and a null subscription result counts as
     * success, so the first page never gets nulls. The analytics event is sent only after the
     * state is set.
     */
    private fun applySetupResult(setupResult: ImplicitSetupAstResult) {
        val title = setupResult.title.orEmpty()
        val text = setupResult.text.orEmpty()
        val allSubs = setupResult.allSubscriptionsSuccessful ?: true
        mutableState.value = AbrufStoryState.FirstPage(
            title, text, allSubs,
            onBack = { dismissAbrufStory() },
        )
        track(AnalyticsEvent.ABRUF_ANTRAG)
    }

    private fun showSecondPage(persons: List<PersonDataResult>) {
        launchSafe {
            // A missing personDataItem still gives one entry per person, so names has the same
            // size as persons.
            val names = persons.map { "${it.personDataItem?.firstName} ${it.personDataItem?.name}" }
            mutableState.value = AbrufStoryState.SecondPage(
                names,
                onBack = { mutableState.value = AbrufStoryState.Hidden; establishImplicitAst() },
                // The passed value is ignored; the story restarts with the flag it was last started with.
                onNextPage = { startStory(pendingFlag) },
                onContinueClick = { dismissAbrufStory() }
            )
        }
    }

    fun startStory(integerValue: Boolean?) {
        pendingFlag = integerValue
        launchSafe {
            val taxYear = taxYearProvider.currentTaxYear()
            // Hiding before the fetch keeps the earlier page off screen while persons load.
            mutableState.value = AbrufStoryState.Hidden
            // A cancellation is rethrown unchanged so the coroutine stops normally. Any other
            // failure first posts a dismiss event so the screen closes, then rethrows.
            val validPersons = try {
                vastService.fetchPersons(taxYear).excludeInvalidPersons()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                dismissAbrufStory()
                throw e
            }
            // Only an explicit false counts. With two valid persons and a flag of null or true,
            // shouldShow is false and back closes the screen.
            val shouldShow = validPersons.isNotEmpty() && integerValue == false
            // The confirm page gets the tax year minus one. Its back action captures validPersons,
            // so the list page reuses this fetch.
            mutableState.value = AbrufStoryState.ConfirmPage(
                onBack = { if (shouldShow) showSecondPage(validPersons) else dismissAbrufStory() },
                onNextPage = null,
                onContinueClick = { },
                taxYear - 1, integerValue, shouldShow
            )
        }
    }
}
