/*
 * Completes a login that needs a second factor. The ticket and code the user entered go to the
 * login repository, and the answer becomes either navigation to the main screen or an error
 * message. Work runs inside BaseViewModel's launchSafeWithLoading. Errors are published through
 * errorLiveData and navigation through the inherited navigationActivityLiveData. On success the
 * push token is fetched from Firebase and sent in its own launch, and navigation does not wait for
 * it.
 */
package de.priraria.steuerphone2020.feature.login.twofactorauthentification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.messaging.FirebaseMessaging

import de.priraria.steuerphone2020.feature.login.model.ILoginRepository
import de.priraria.steuerphone2020.global.model.Anonymous
import de.priraria.steuerphone2020.global.model.BuhlNavigation
import de.priraria.steuerphone2020.global.model.NavigationActivities
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel

class TwoFAViewModel(val loginRepository: ILoginRepository,
                     internal val anonymous: Anonymous?,
                     internal val taxYear: String?,
                     internal val dialogToOpen: String?,
                     val dispatcher: IDispatcher,
                     val sessionHandler: ISessionHandler,
                     taxDeclarationStateRepository: ITaxDeclarationStateRepository,
                     private val secureSharedPreferences: ISecureSharedPreferences
) : BaseViewModel(dispatcher, sessionHandler, taxDeclarationStateRepository), ITwoFAViewModel {


    /**
     * postValue is used on this backing field, so it can be set from the background work started
     * by launchSafeWithLoading.
     */
    private val _errorLiveData = MutableLiveData<String>()
    override val errorLiveData: LiveData<String>
        get() = _errorLiveData

    override fun onTwoFALoginClicked(
        buhlTicket: String,
        code: String
    ) {

        // If twoFactorVerifyToken returns null, nothing is posted: there is neither an error nor
        // navigation.
        launchSafeWithLoading(work = {
            val membershipResponse = loginRepository.twoFactorVerifyToken(buhlTicket, code)

            membershipResponse?.let {
                // A missing membershipResult or a null result counts as failure and goes to the
                // else branch.
                if (it.membershipResult?.result == true) {
                    // As after a login without a second factor: the e-mail is kept for the next
                    // start and the device's push token is sent.
                    it.userEmail?.let { email -> secureSharedPreferences.storeEmail(email) }
                    // The listener fires asynchronously after navigateToMainActivity has already
                    // been posted. A failed task or a null token is skipped without any error
                    // being shown.
                    FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                        if (task.isSuccessful) task.result?.let { token -> launchSafe { loginRepository.pushTokenIfNecessary(token) } }
                    }
                    navigateToMainActivity()
                } else {
                    // The server's return code is posted as the error text. It is null when
                    // membershipResult is missing.
                    _errorLiveData.postValue(it.membershipResult?.membershipReturnCode)
                }
            }
        })
    }

    private fun navigateToMainActivity() {
        // Passes this screen's taxYear, dialogToOpen and anonymous arguments on to the main
        // activity unchanged.
        navigationActivityLiveData.postValue(BuhlNavigation(NavigationActivities.MAIN, taxYear, dialogToOpen, anonymous))
    }

}
