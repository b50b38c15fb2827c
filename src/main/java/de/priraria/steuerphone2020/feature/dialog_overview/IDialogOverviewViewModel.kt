/*
 * Defines the contract between the dialog overview screen and its view model. The screen observes
 * read-only LiveData streams for hints, header, tile list, popups, AST state, ABA messages,
 * feedback and the buy button, and it calls event methods for loading, reloading, tile clicks,
 * downloads, filing and ABA actions. The interface extends the list adapter and refund view model
 * contracts, so one implementation serves the tile list, the refund views and this screen. Three
 * members are redeclared here as overrides of those supertypes.
 */
package de.priraria.steuerphone2020.feature.dialog_overview

import androidx.lifecycle.LiveData
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstStateModel
import de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewModel
import de.priraria.steuerphone2020.feature.dialog_overview.view.IDialogOverviewListAdapterViewModel
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.BaseDialogOverviewViewModel
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.DialogOverviewHeaderModel
import de.priraria.steuerphone2020.feature.feedback.model.FeedbackType
import de.priraria.steuerphone2020.feature.filing.preview.repository.DocumentType
import de.priraria.steuerphone2020.feature.filing.preview.repository.SendElsterForAssessmentResult
import de.priraria.steuerphone2020.feature.refund.IRefundViewModel

interface IDialogOverviewViewModel : IDialogOverviewListAdapterViewModel, IRefundViewModel {

    val showHintTextLiveData: LiveData<String>

    val buttonStateLifeData: LiveData<BaseDialogOverviewViewModel.ButtonState>

    val headerLiveData: LiveData<DialogOverviewHeaderModel>

    val dialogOverViewLiveData: LiveData<List<DialogOverviewModel>>

    /**
     * Each popup emission carries its PopupType and two optional strings, and observers must cope
     * with either string being null.
     */
    val popupTypeLiveData: LiveData<Triple<BaseDialogOverviewViewModel.PopupType, String?, String?>>

    val astStateLiveData: LiveData<AstStateModel>

    val startSteuerabrufLiveData: LiveData<Unit>

    val abaNotPossibleMessageLiveData: LiveData<String>

    val assessmentTypeChangedMessageLiveData: LiveData<String>

    val cancelPendingABALiveData: LiveData<Boolean>

    val feedbackPopupLiveData: LiveData<FeedbackType?>

    /**
     * This stream is exposed as a function rather than a property, and both halves of the emitted
     * pair are nullable.
     */
    fun getsendElsterForAssessmentResultLiveData(): LiveData<Pair<SendElsterForAssessmentResult?, String?>>

    val buyButtonLiveData: LiveData<Int>

    fun loadMainPageInfo()

    /**
     * A bare reloadFragment() call passes resetCash = false and isFirstStart = true, and
     * implementations inherit these defaults.
     */
    fun reloadFragment(resetCash: Boolean = false, isFirstStart: Boolean = true)

    fun reloadFragmentWithAst()

    fun startLoginFragment()

    fun onTileClick(dialogOverviewModel: DialogOverviewModel)

    fun openDialog(targetDialogPath: String, parentDialogPath: String, dialogTitle: String)

    fun onDestroyView()

    fun onDownloadDocumentClicked(type: DocumentType, forPartner: Boolean)

    fun onDownloadTempDocumentClicked(type: DocumentType, forPartner: Boolean)

    override fun onDivaLinkClicked()

    fun setHighlightPath(highlightPath: String?)

    override fun showHint(hintText: String)

    fun openAdditionalTopics(serviceDialogGroup: ServiceDialogGroup, name: String)

    fun onBottomButtonClicked(buttonState: BaseDialogOverviewViewModel.ButtonState)

    fun onBuyButtonClicked()

    fun activateAstRecord(steuerID: String, unlockKey: String)

    fun sendElsterForAssessment(lastFilingDate: String?)

    override fun cancelPendingABA()

    fun isSteuerAbgabeAllowedByCommonSettings(): Boolean

    fun goToFiling()
}
