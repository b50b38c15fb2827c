/*
 * Prepares the plausibility check shown before filing. On creation it fetches all validation
 * results for the server year, plus the dialogs in the states "ES_GENERATED" and "ES_VAST". It
 * maps each one to a display model, groups them by type into sections in the order error, warning,
 * ignored, generated, hint, and posts the non-empty sections to LiveData. The same loading
 * coroutine then works out whether the user counts as post-ident identified, which later decides
 * where "next" leads. Tapping a section stores its type, returning from dialog input with a stored
 * type reopens that section, and navigating back clears it.
 */
package de.priraria.steuerphone2020.feature.filing.plausi

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogInformation_V_1_0
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.GlobalValidationResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.PlausiResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.PlausiResult.Type
import de.priraria.steuerphone2020.feature.filing.identification.IIdentificationRepository
import de.priraria.steuerphone2020.feature.filing.plausi.FilingPlausiModel.TYPE
import de.priraria.steuerphone2020.feature.filing.plausi.sub.FilingPlausiSubFragmentComingFrom
import de.priraria.steuerphone2020.global.model.ProgressExplanationModel
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.repository.isPostIdentIdentified
import de.priraria.steuerphone2020.global.server_settings.ICommonSettingsRepository
import de.priraria.steuerphone2020.global.viewmodel.BaseViewModel

/**
 * The comingFrom value fixes both the back target and which sub-list variant is opened, so it must
 * match how this screen was reached.
 */
class FilingPlausiViewModel(
    private val repository: IFilingPlausiRepository,
    private val stateRepository: IFilingPlausiStateRepository,
    private val identificationRepository: IIdentificationRepository,
    private val settingsRepository: ICommonSettingsRepository,
    private val comingFrom: FilingPlausiFragmentComingFrom,
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler,
    taxDeclarationStateRepository: ITaxDeclarationStateRepository
) : BaseViewModel(dispatcher, sessionHandler, taxDeclarationStateRepository), IFilingPlausiViewModel {

    private val filingPlausiListLiveData = MutableLiveData<List<FilingPlausiModel>>()
    /**
     * Null means the identification check has not yet completed, and onNextClicked then runs the
     * check itself before navigating.
     */
    private var userIsPostIdentIdentified: Boolean? = null

    init {
        // Loading starts at construction, so the list and the identification flag are fetched once
        // per view model instance.
        loadData()
    }

    override val plausiListLiveData: LiveData<List<FilingPlausiModel>>
        get() = filingPlausiListLiveData

    override fun ignoreFilingPlausis(): Boolean {
        return settingsRepository.ignoreFilingPlausis()
    }

    /**
     * Both branches open the same sub-list destination and differ only in the coming-from value
     * passed on. The back-button variant is chosen when this screen came from
     * DIALOG_INPUT_WITH_BACK_BUTTON or CHECK_DISPOSITION_TYPE. The type of the first validation is
     * saved because loadErrorList puts only one type into each section. An empty list still
     * navigates but saves no state.
     */
    override fun onItemClicked(validations: List<FilingPlausiValidationModel>) {
        navigationSafeArgsLiveData.postValue(
            if (comingFrom == FilingPlausiFragmentComingFrom.DIALOG_INPUT_WITH_BACK_BUTTON ||
                comingFrom == FilingPlausiFragmentComingFrom.CHECK_DISPOSITION_TYPE) {
                FilingPlausiFragmentDirections.actionFilingPlausiFragmentToFilingPlausiSubFragment(
                    validations.toTypedArray(), FilingPlausiSubFragmentComingFrom.FILING_PLAUSI_WITH_BACK_BUTTON
                )
            } else {
                FilingPlausiFragmentDirections.actionFilingPlausiFragmentToFilingPlausiSubFragment(
                    validations.toTypedArray(), FilingPlausiSubFragmentComingFrom.FILING_PLAUSI
                )
            }
        )

        if (validations.isNotEmpty()) {
            stateRepository.saveState(validations[0].type)
        }
    }

    override fun onNextClicked() {
        // When the flag is already known, no second identification request is made; otherwise the
        // check and the navigation run in order inside one loading coroutine.
        if (userIsPostIdentIdentified != null) {
            navigateToNextFragment()
        } else {
            launchSafeWithLoading({
                checkIfUserIsIdentified()
                navigateToNextFragment()
            })
        }
    }

    override fun navigateBack() {
        when (comingFrom) {
            FilingPlausiFragmentComingFrom.NONE -> {
                navigationSafeArgsLiveData.postValue(
                    FilingPlausiFragmentDirections.actionFilingPlausiFragmentToDialogOverviewFragment()
                )
            }
            else -> super.navigateBack()
        }

        // Clearing the stored section type means a later visit from dialog input will not reopen a
        // sub-list automatically.
        stateRepository.saveState(null)
    }

    private fun navigateToNextFragment() {
        // Only an explicit true leads to the filing preview; false, and null if it ever reaches
        // here, lead to the identification options.
        if (userIsPostIdentIdentified == true) {
            goToFiling()
        } else {
            goToIdentification()
        }
    }

    private fun goToFiling() {
        navigationSafeArgsLiveData.postValue(
            FilingPlausiFragmentDirections.actionFilingPlausiFragmentToFilingPreviewFragment()
        )
    }

    private fun goToIdentification() {
        navigationSafeArgsLiveData.postValue(
            FilingPlausiFragmentDirections.actionFilingPlausiFragmentToIdentificationOptionsFragment()
        )
    }

    private fun loadData() {
        launchSafeWithLoading({
            // The error list is built before the identification check; the explanation entry
            // supplies the progress dialog's filing-plausi text.
            loadErrorList()
            checkIfUserIsIdentified()
        }, explanationList = arrayListOf(
            ProgressExplanationModel(
                "",
                R.string.progress_dialog_filling_plausi,
                "",
                0
            )
        ))
    }

    private suspend fun checkIfUserIsIdentified() {
        val identificationResult = identificationRepository.getIdentifyResult()
        // Either source can make the user count as identified. For example, a result that is not
        // post-ident identified combined with the postIdentAlwaysIdentified setting set to true
        // gives true.
        userIsPostIdentIdentified = identificationResult.isPostIdentIdentified() ||
                settingsRepository.postIdentAlwaysIdentified()
    }

    private suspend fun loadErrorList() {
        val errorList = ArrayList<FilingPlausiValidationModel>()
        val warningList = ArrayList<FilingPlausiValidationModel>()
        val ignoredList = ArrayList<FilingPlausiValidationModel>()
        val generatedList = ArrayList<FilingPlausiValidationModel>()
        val hintList = ArrayList<FilingPlausiValidationModel>()

        // Each result is mapped first and then sorted by its mapped type. A null type, as produced
        // for VAST results, matches no branch and is dropped.
        repository.validateAll(getServerYear()).validationResults.forEach {
            val validationModel = mapValidation(it)
            when (validationModel.type) {
                FilingPlausiModel.TYPE.ERROR -> errorList.add(validationModel)
                FilingPlausiModel.TYPE.WARNING -> warningList.add(validationModel)
                FilingPlausiModel.TYPE.IGNORED -> ignoredList.add(validationModel)
                FilingPlausiModel.TYPE.GENERATED -> generatedList.add(validationModel)
                FilingPlausiModel.TYPE.HINT -> hintList.add(validationModel)
                else -> Unit // Nicht genutzte Disposition Types werden hier nicht typisiert
            }
        }

        // Dialogs in both states are appended to the generated section after any validation
        // results of type GENERATED, with no removal of duplicates.
        repository.getDialogByState(getServerYear(), "ES_GENERATED").forEach {
            generatedList.add(mapDialogInformationToValidation(it))
        }

        repository.getDialogByState(getServerYear(), "ES_VAST").forEach {
            generatedList.add(mapDialogInformationToValidation(it))
        }

        // Sections are added in a fixed order and only when non-empty, so a run without findings
        // posts an empty list.
        val filingPlausiList = ArrayList<FilingPlausiModel>()
        if (errorList.isNotEmpty()) {
            filingPlausiList.add(FilingPlausiModel(FilingPlausiModel.TYPE.ERROR, errorList))
        }
        if (warningList.isNotEmpty()) {
            filingPlausiList.add(FilingPlausiModel(FilingPlausiModel.TYPE.WARNING, warningList))
        }
        if (ignoredList.isNotEmpty()) {
            filingPlausiList.add(FilingPlausiModel(FilingPlausiModel.TYPE.IGNORED, ignoredList))
        }
        if (generatedList.isNotEmpty()) {
            filingPlausiList.add(FilingPlausiModel(FilingPlausiModel.TYPE.GENERATED, generatedList))
        }
        if (hintList.isNotEmpty()) {
            filingPlausiList.add(FilingPlausiModel(FilingPlausiModel.TYPE.HINT, hintList))
        }

        // The restore runs before the list is posted, so navigation to the sub-list can be posted
        // ahead of the list itself.
        gotoSubListIfStateIsRestoredAndFromInputDialog(filingPlausiList)
        filingPlausiListLiveData.postValue(filingPlausiList)
    }

    private fun gotoSubListIfStateIsRestoredAndFromInputDialog(filingPlausiList: List<FilingPlausiModel>) {
        val typeState: TYPE? = stateRepository.loadState()

        // The restore happens only when coming from DIALOG_INPUT or DIALOG_INPUT_WITH_BACK_BUTTON.
        // If the stored section no longer exists, for example because all its errors were fixed,
        // nothing happens and the stored state stays.
        if (typeState != null &&
            (comingFrom == FilingPlausiFragmentComingFrom.DIALOG_INPUT ||
                    comingFrom == FilingPlausiFragmentComingFrom.DIALOG_INPUT_WITH_BACK_BUTTON)) {
            getValidationsIfTypeExist(typeState, filingPlausiList)?.let {
                onItemClicked(it)
            }
        }
    }

    private fun getValidationsIfTypeExist(
        typeState: TYPE,
        filingPlausiList: List<FilingPlausiModel>
    ): List<FilingPlausiValidationModel>? {
        // Returns the first section whose type matches; loadErrorList creates each type at most
        // once.
        filingPlausiList.forEach {
            if (it.type == typeState) {
                return it.validations
            }
        }
        return null
    }

    /**
     * Headline and subline both come from the same PlausiResult. The dialog target is the dlg of
     * the first destination, and it is null when there are no destinations.
     */
    private fun mapValidation(globalValidationResult: GlobalValidationResult): FilingPlausiValidationModel {
        return FilingPlausiValidationModel(
            getAbaPlausiModelType(globalValidationResult),
            mapResultToHeadline(globalValidationResult.result),
            mapResultToSubline(globalValidationResult.result),
            globalValidationResult.result?.destinations?.getOrNull(0)?.dlg
        )
    }

    /**
     * With a dialog title present, the subline joins headline, details and instructions, then
     * turns paragraph tags into line breaks. For example, "<p>A</p><p>B</p>" becomes
     * "\n\nA\n\nB\n": the first "<p>" becomes two newlines, "</p><p>" becomes two, and any
     * remaining tag becomes one. Without a title, the result is the details with tags stripped, or
     * an empty string when they are null.
     */
    private fun mapResultToSubline(plausiResult: PlausiResult?): String {
        val dialogTitle = plausiResult?.destinations?.getOrNull(0)?.dialogTitle
        val textBlock = plausiResult?.textBlock

        if (dialogTitle != null) {
            val subline = StringBuilder()
            textBlock?.let { textBlockNotNull ->
                textBlockNotNull.headline?.let { subline.append(it) }
                textBlockNotNull.details?.let { subline.append(it) }

                textBlockNotNull.instructions?.let { instructions ->
                    val indexHtmlTag = instructions.lastIndexOf("</p>")

                    // True only when "</p>" forms the last four characters. Trimming it keeps the
                    // final tag replacement from adding a trailing newline after the instructions.
                    if (indexHtmlTag > -1 && indexHtmlTag == instructions.length - 4) {
                        subline.append(instructions.subSequence(0, indexHtmlTag))
                    } else {
                        subline.append(instructions)
                    }
                }
            }

            return subline.toString().replaceFirst("<p>", "\n\n")
                .replace("</p><p>", "\n\n")
                .replace("<p>", "\n")
                .replace("</p>", "\n")
        }

        return removeHtmlTags(textBlock?.details)?.takeIf { it.isNotEmpty() } ?: ""
    }

    private fun mapResultToHeadline(plausiResult: PlausiResult?): String {
        val dialogTitle = plausiResult?.destinations?.getOrNull(0)?.dialogTitle
        val textBlock = plausiResult?.textBlock

        // A dialog title takes precedence as the headline; otherwise the text-block headline with
        // tags stripped is used, or an empty string.
        if (dialogTitle != null) {
            return dialogTitle
        }

        return removeHtmlTags(textBlock?.headline)?.takeIf { it.isNotEmpty() } ?: ""
    }

    /**
     * Strips only these four exact lowercase tags and leaves any other markup in place; null
     * passes through unchanged.
     */
    private fun removeHtmlTags(text: String?): String? {
        return text?.replace("<p>", "")
            ?.replace("</p>", "")
            ?.replace("<b>", "")
            ?.replace("</b>", "")
    }

    /**
     * Dialog entries use their title as both headline and subline and their path as the navigation
     * target.
     */
    private fun mapDialogInformationToValidation(dialogInformation: DialogInformation_V_1_0): FilingPlausiValidationModel {
        return FilingPlausiValidationModel(
            FilingPlausiModel.TYPE.GENERATED,
            dialogInformation.dialogTitle,
            dialogInformation.dialogTitle,
            dialogInformation.dialogPath
        )
    }

    /**
     * The mapping works as follows. ELSTER, error and criticalerror become ERROR. Warning and NONE
     * become IGNORED when the ignored flag is true, and WARNING otherwise, including when the flag
     * is null. Hint, tip and calccomment follow the same rule with HINT. VAST gives null so
     * loadErrorList drops it. GENERATED and every other value, including a missing result, become
     * GENERATED.
     */
    private fun getAbaPlausiModelType(globalValidationResult: GlobalValidationResult): FilingPlausiModel.TYPE? {
        return when (globalValidationResult.result?.type) {
            Type.ELSTER,
            Type.error,
            Type.criticalerror -> TYPE.ERROR

            Type.warning,
            Type.NONE ->
                globalValidationResult.result?.ignored?.let {
                    if (it) TYPE.IGNORED else TYPE.WARNING
                } ?: TYPE.WARNING

            Type.hint,
            Type.tip,
            Type.calccomment ->
                globalValidationResult.result?.ignored?.let {
                    if (it) TYPE.IGNORED else TYPE.HINT
                } ?: TYPE.HINT

            Type.GENERATED -> TYPE.GENERATED

            Type.VAST -> null

            else -> TYPE.GENERATED
        }
    }
}
