/*
 * Declares the data operations the dialog overview needs: every suspending call takes the server
 * tax year as an Int, and there is one synchronous lookup plus an email property. The calls cover
 * automatic VaSt runs and new-record checks, main-page and root info, dialog existence and service
 * navigation by group, AST status and activation, ABA requests, tax values, filing info and
 * closing a declaration. BaseDialogOverviewModule binds this interface to
 * DialogOverviewRepository, and DialogOverviewModule passes that instance to the view model.
 */
package de.priraria.steuerphone2020.feature.dialog_overview

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.TaxValueResult
import de.priraria.steuerphone2020.feature.dialog_overview.model.ActivateAstRecordRequest
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstStatusResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.AutomaticVaStResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.ExistsDialogResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.MainPageInfoResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.NavigationByPathResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.RootInfo_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup
import de.priraria.steuerphone2020.feature.dialog_overview.model.VaStNewRecordsResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogPathModel
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.repository.AssessmentTypeInfoResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.preview.repository.ABAResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.preview.repository.ABAStatusResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.repository.AbgabeInfoResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.repository.TaxDeclarationFileInfoOption_V_1_0
import de.priraria.steuerphone2020.global.network.model.CloseTaxDeclarationResult_V_1_0

interface IDialogOverviewRepository {

    suspend fun runAutomaticVast(serverYear: Int): AutomaticVaStResult_V_1_0

    suspend fun checkVaStNewRecords(serverYear: Int): VaStNewRecordsResult_V_1_0

    suspend fun getMainPageInfo(serverYear: Int): MainPageInfoResult_V_1_0

    suspend fun getExistsDialog(serverYear: Int, path: String): ExistsDialogResult_V_1_0

    suspend fun getServiceNaviNodes(serverYear: Int, group: ServiceDialogGroup): List<NavigationByPathResult_V_1_0>

    suspend fun getAstStatus(serverYear: Int): AstStatusResult_V_1_0

    suspend fun activateAstRecord(
        serverYear: Int,
        activateAstRecordRequest: ActivateAstRecordRequest
    ): AstStatusResult_V_1_0

    /**
     * getAssessmentABA, getABAStatus, cancelABA, getSendResultABA and getFilingInfo all take a
     * forPartner flag with the year, so one method serves both cases that flag selects.
     */
    suspend fun getAssessmentABA(serverYear: Int, forPartner: Boolean): ABAResult_V_1_0

    suspend fun getABAStatus(serverYear: Int, forPartner: Boolean): ABAStatusResult_V_1_0

    suspend fun cancelABA(serverYear: Int, forPartner: Boolean): ABAStatusResult_V_1_0

    suspend fun getAssessmentTypeInfo(serverYear: Int): AssessmentTypeInfoResult_V_1_0

    suspend fun getSendResultABA(serverYear: Int, forPartner: Boolean): ABAResult_V_1_0

    /**
     * These defaults apply to every call made through this interface type. A Kotlin override
     * cannot declare its own defaults, so changing 20, 0 or "END_BETRAG" here changes the result
     * for every caller that omits those arguments.
     */
    suspend fun getTaxValue(
        serverYear: Int,
        taxMode: Int = 20,
        personMode: Int = 0,
        taxValueType: String = "END_BETRAG"
    ): TaxValueResult

    suspend fun getSteuerIdsByFallInfo(serverYear: Int): Map<TaxDeclarationFileInfoOption_V_1_0, String>

    suspend fun closeTaxDeclaration(serverYear: Int, taxDeclarationId: String): CloseTaxDeclarationResult_V_1_0

    suspend fun getFilingInfo(serverYear: Int, forPartner: Boolean): AbgabeInfoResult_V_1_0

    suspend fun getRootInfo(serverYear: Int): RootInfo_V_1_0

    suspend fun getRootInfoCachedAware(serverYear: Int): RootInfo_V_1_0

    /**
     * This is not a suspend function, so it can be called outside a coroutine. Both the id and the
     * result are nullable, so callers must handle a missing path model.
     */
    fun getLastDialogPathModel(taxDeclarationId: String?): DialogPathModel?

    val email: String?
}
