/*
 * Runs the identity check step of filing by asking the identification repository to start or look
 * up an identification, then publishing the outcome through LiveData that the view observes. For
 * IdentityProvider.POSTIDENT, the constructor starts a background job. It builds a request from
 * the stored contact data, posts an IdentificationModel holding either an app package and case id
 * or an error flag, and then posts the identify status. For IdentityProvider.YES, nothing runs
 * until startYesIdentification posts a web start URL. checkIfUserIsIdentified posts the status to
 * the stream that matches the provider.
 */
package de.priraria.steuerphone2020.feature.filing.identification.view_model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import de.priraria.steuerphone2020.feature.filing.identification.IIdentificationRepository
import de.priraria.steuerphone2020.feature.filing.identification.IIdentificationViewModel
import de.priraria.steuerphone2020.feature.filing.identification.IdentityStatus
import de.priraria.steuerphone2020.feature.filing.identification.view.IdentificationFragmentDirections
import de.priraria.steuerphone2020.feature.login.model.ResultStatus
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.repository.IdentifyRequest
import de.priraria.steuerphone2020.global.repository.IdentifyResult_V_1_0
import de.priraria.steuerphone2020.global.repository.getStatus
import de.priraria.steuerphone2020.global.repository.IdentityProvider
import de.priraria.steuerphone2020.global.server_settings.IServerSettings
import de.priraria.steuerphone2020.global.server_settings.ServerSettings
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel

/**
 * identityProvider may be null. In that case the constructor starts no job, and status results go
 * to the post-ident stream, because only YES selects the other branch.
 */
class IdentificationViewModel(
    private val identificationRepository: IIdentificationRepository,
    private val serverSettings: IServerSettings,
    private val identityProvider: IdentityProvider?,
    private val commonSharedPreferences: ICommonSharedPreferences,
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler,
    taxDeclarationStateRepository: ITaxDeclarationStateRepository
) : BaseViewModel(dispatcher, sessionHandler, taxDeclarationStateRepository), IIdentificationViewModel {

    companion object {
        /**
         * Used only when the identify result carries no package name of its own.
         */
        private const val POST_IDENT_APP_PACKAGE_NAME = "de.deutschepost.postident"
        const val YES_CALLBACK_URL = "steuerphoneyesident://www.tax-app.example/identifizierung/pruefen"
        const val TAX_DECLARATION_STATE_FOR_YES_DEEPLINK = "TAX_DECLARATION_STATE_FOR_YES_DEEPLINK"
    }

    /**
     * Assigned in init and never reassigned, so every getter returns the same instance the view
     * observes.
     */
    private lateinit var identificationModelLiveData: MutableLiveData<IdentificationModel>
    private lateinit var postIdentStateLiveData: MutableLiveData<IdentityStatus>

    private lateinit var yesIdentStateLiveData: MutableLiveData<IdentityStatus>
    private lateinit var yesIdentUrlLiveData: MutableLiveData<String>

    init {
        if (identityProvider == IdentityProvider.POSTIDENT) {
            // A single coroutine loads the model first and then the status, so both results are
            // posted in that order.
            launchSafeWithLoading(work = {
                loadIdentificationModel()
                checkIfUserIsIdentifiedInternal()
            })
        }
        identificationModelLiveData = MutableLiveData()
        postIdentStateLiveData = MutableLiveData()

        yesIdentStateLiveData = MutableLiveData()
        yesIdentUrlLiveData = MutableLiveData()
    }

    override fun getIdentificationModelLiveData(): MutableLiveData<IdentificationModel> {
        return identificationModelLiveData
    }

    override fun getYesIdentUrlLiveData(): MutableLiveData<String> {
        return yesIdentUrlLiveData
    }

    override fun getYesIdentStateLiveData(): MutableLiveData<IdentityStatus> {
        return yesIdentStateLiveData
    }

    /**
     * Runs the same status lookup as the init job, for either provider, with the loading state
     * shown while it waits.
     */
    override fun checkIfUserIsIdentified() {
        launchSafeWithLoading(work = {
            checkIfUserIsIdentifiedInternal()
        })
    }

    override fun savePendingPostIdent(caseId: String?) {
        identificationRepository.savePendingPostIdent(caseId)
    }

    override fun postIdentificationSuccessPopupShown(): Boolean {
        return identificationRepository.postIdentificationSuccessPopupShown()
    }

    /**
     * Runs inside launchSafe, unlike the tracked flag below, which is passed to the repository
     * directly on the calling thread.
     */
    override fun setPostIdentificationSuccessPopupShown(shown: Boolean) {
        launchSafe(work = {
            identificationRepository.setPostIdentificationSuccessPopupShown(shown)
        })
    }

    override fun setPostIdentificationTracked(tracked: Boolean) {
        identificationRepository.setPostIdentificationTracked(tracked)
    }

    override fun postIdentificationTracked(): Boolean {
        return identificationRepository.postIdentificationTracked()
    }

    override fun goToFiling() {
        // Navigation is requested by posting the generated directions to
        // navigationSafeArgsLiveData rather than by navigating from here.
        val navLiveData = IdentificationFragmentDirections.actionIdentificationFragmentToFilingPreviewFragment()
        navigationSafeArgsLiveData.postValue(navLiveData)
    }

    override fun getPostIdentStateLiveData(): LiveData<IdentityStatus> {
        return postIdentStateLiveData
    }

    /**
     * The repository result is mapped through getStatus and posted with postValue, which allows
     * the call from a coroutine off the main thread.
     */
    private suspend fun checkIfUserIsIdentifiedInternal() {
        val identifyResult = identificationRepository.getIdentifyResult()
        if(identityProvider == IdentityProvider.YES){
            yesIdentStateLiveData.postValue(identifyResult.getStatus())
        } else {
            postIdentStateLiveData.postValue(identifyResult.getStatus())
        }
    }

    private suspend fun loadIdentificationModel() {
        val contactData = identificationRepository.getContactData()
        // If there is no contact data, the function returns without posting anything, so the view
        // receives no IdentificationModel.
        val identifyRequest = contactData.mapIdentifyResultToIdentifyRequest(IdentityProvider.POSTIDENT) ?: return
        val identifyResult = identificationRepository.identifyUser(identifyRequest)

        val caseId = identifyResult.extractPostIdentCaseId()

        if (caseId != null) {
            val packageName = identifyResult.androidStartUrl?.packageName ?: POST_IDENT_APP_PACKAGE_NAME
            identificationModelLiveData.postValue(IdentificationModel(packageName, caseId, false))
        } else {
            // Without a case id the model always flags an error. The return code only picks which
            // extra flag is set, and any other code leaves both flags false.
            val userAlreadyIdentified = identifyResult.identityReturnCode == "user-already-identified"
            val identificationAlreadyPending = identifyResult.identityReturnCode == "identification-pending"
            identificationModelLiveData.postValue(
                IdentificationModel(
                    null,
                    null,
                    true,
                    alreadyIdentifiedError = userAlreadyIdentified,
                    identificationPendingError = identificationAlreadyPending
                )
            )
        }
    }

    override fun startYesIdentification() {
        launchSafeWithLoading(work = {
            val contactData = identificationRepository.getContactData()

            // Unlike the Post-Ident request, this sets callbackUrlSuccess, clientId and yesAccountSelected, so the flow
            // runs in the browser and returns through YES_CALLBACK_URL.
            val identifyRequest = IdentifyRequest(
                salutationText = contactData.salutationText,
                firstName = contactData.firstName,
                lastName = contactData.lastName,
                mobilePhone = contactData.mobilePhone,
                callbackUrlSuccess = YES_CALLBACK_URL,
                provider = IdentityProvider.YES.toString(),
                eMail = contactData.emailAddress,
                clientId = getYesClientId(),
                yesAccountSelected = true
            )

            val identifyResult = identificationRepository.identifyUser(identifyRequest)

            if (identifyResult.result == ResultStatus.TRUE) {
                // A result other than ResultStatus.TRUE posts nothing, so this call gives the view
                // neither a URL nor an error.
                yesIdentUrlLiveData.postValue(identifyResult.webStartUrl)
            }
        })
    }

    // Only the sandbox environments have a yes client id; live servers get an empty one.
    private fun getYesClientId(): String =
        when (serverSettings.getServerType()) {
            ServerSettings.Companion.ServerType.DEV -> "sandbox.yes.com:<DEV_CLIENT_ID>"
            ServerSettings.Companion.ServerType.TEST -> "sandbox.yes.com:<TEST_CLIENT_ID>"
            else -> ""
        }
}

/**
 * A null receiver maps to null. The request carries only contact fields and the tracking tag, with
 * no callbackUrlSuccess or clientId.
 */
private fun IdentifyResult_V_1_0?.mapIdentifyResultToIdentifyRequest(identityProvider: IdentityProvider): IdentifyRequest? {
    return this?.let { result ->
        IdentifyRequest(
            salutationText = result.salutationText,
            firstName = result.firstName,
            lastName = result.lastName,
            mobilePhone = result.mobilePhone,
            provider = identityProvider.toString(),
            eMail = result.emailAddress
        )
    }
}


/**
 * With a scheme of "x/y/123", split yields three parts and last() returns "123". A scheme without
 * "/" is returned whole, and a null result, start URL or scheme gives null.
 */
private fun IdentifyResult_V_1_0?.extractPostIdentCaseId(): String? {
    // The case id is the last "/"-separated segment of the URL scheme.
    return this?.androidStartUrl?.urlScheme?.split("/")?.last()
}
