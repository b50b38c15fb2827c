/*
 * View model that, while no user is logged in, counts dialog changes to decide when to show an
 * anonymous bar and a save popup. Both are exposed as LiveData for the UI to observe. When the
 * user chooses to log in and save, it parses the stored tax-declaration response and posts a login
 * navigation carrying the year and the last dialog path. The navigation streams themselves come
 * from the base class.
 */
package de.priraria.steuerphone2020.feature.anonymous

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavDirections

import com.google.gson.Gson

import de.priraria.steuerphone2020.feature.dialog_overview.model.LastDialogPreferences
import de.priraria.steuerphone2020.feature.dialog_overview.model.LoadTaxDeclarationResponse_V_1_0
import de.priraria.steuerphone2020.global.model.Anonymous
import de.priraria.steuerphone2020.global.model.BuhlNavigation
import de.priraria.steuerphone2020.global.model.NavigationActivities
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel

class AnonymousViewModel(
    private val isAnonymous: Boolean,
    private val loadTaxDeclarationResponse: String?,
    private val lastDialogPreferences: LastDialogPreferences,
    private val gson: Gson,
    dispatcher: IDispatcher, private val sessionHandler: ISessionHandler,
    taxDeclarationStateRepository: ITaxDeclarationStateRepository
) :
    BaseViewModel(dispatcher, sessionHandler, taxDeclarationStateRepository),
    IAnonymousViewModel {
    /**
     * Counts only changes made while anonymous and is never reset here, so logging in pauses
     * counting and later anonymous changes continue from the old value.
     */
    private var dialogChangeCounter = 0

    private val showAnonymousBar = MutableLiveData<Boolean>()
    override val showBarLiveData: MutableLiveData<Boolean>
        get() = showAnonymousBar

    private val showAnonymousPopupDialog = MutableLiveData<Unit>()
    override val showAnonymousPopupDialogLiveData: MutableLiveData<Unit>
        get() = showAnonymousPopupDialog

    override val activityNavigationLifeData: LiveData<BuhlNavigation>
        get() = navigationLiveData

    override val navigationSafeArgsLifeData: LiveData<NavDirections>
        get() = navigationSafeArgsLiveData

    // The bar appears on the third dialog change, the popup every six changes after that.
    override fun onDialogChange() {
        // Example: calls 1 and 2 do nothing, call 3 shows the bar, and calls 9, 15 and 21 post the
        // popup. Call 3 also satisfies the modulo test, but the first branch wins, so no popup is
        // posted then.
        if (isAnonymous()) {
            dialogChangeCounter++
            if (dialogChangeCounter == 3) {
                showAnonymousBar(true)
            } else if (dialogChangeCounter % 6 == 3) {
                showAnonymousPopupDialog()
            }
        }
    }

    override fun hideAnonymousBar() {
        showAnonymousBar(false)
    }

    /**
     * Read from the session handler on every call, so the result follows logins made after
     * construction.
     */
    override fun isAnonymous(): Boolean {
        return !sessionHandler.isLoggedIn
    }

    override fun onLoginAndSaveTaxDeclarationClicked() {
        // The stored response text is parsed again on every click. When taxDeclaration is absent,
        // the safe call yields null and toString turns it into the text "null" as content.
        val response = gson.fromJson(
            loadTaxDeclarationResponse,
            LoadTaxDeclarationResponse_V_1_0::class.java
        )
        // postValue may be called from any thread and delivers later on the main thread; two posts
        // before delivery leave only the last.
        navigationActivityLiveData.postValue(
            BuhlNavigation(
                NavigationActivities.LOGIN,
                content = response.taxDeclaration?.year.toString(),
                dialogToOpen = lastDialogPreferences.getLastDialogPathForAnonymousMode(),
                anonymousEnum = Anonymous.ACTIVE_TO_CREATE
            )
        )
    }

    private fun showAnonymousBar(show: Boolean) {
        showAnonymousBar.postValue(show)
    }

    private fun showAnonymousPopupDialog() {
        showAnonymousPopupDialog.postValue(Unit)
    }
}
