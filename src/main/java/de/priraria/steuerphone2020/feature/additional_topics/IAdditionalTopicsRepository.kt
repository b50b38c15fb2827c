/*
 * Declares the data access for the additional-topics feature. Suspending calls fetch root info,
 * navigation nodes for a service dialog group, a tax value, assessment-type info and filing info,
 * each for a server year. Non-suspending pairs save and read the current dialog group and a
 * navigation hash.
 */
package de.priraria.steuerphone2020.feature.additional_topics

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.TaxValueResult
import de.priraria.steuerphone2020.feature.dialog_overview.model.NavigationByPathResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.RootInfo_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.repository.AssessmentTypeInfoResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.repository.AbgabeInfoResult_V_1_0

interface IAdditionalTopicsRepository
{
    suspend fun getRootInfo(serverYear: Int) : RootInfo_V_1_0

    suspend fun getServiceNaviNodes(
        serverYear: Int,
        group: ServiceDialogGroup
    ) : List<NavigationByPathResult_V_1_0>

    // A caller that passes only serverYear gets taxMode 20, personMode 0 and type END_BETRAG.
    // Kotlin forbids overriding functions from redeclaring defaults, so these values hold for
    // every implementation.
    suspend fun getTaxValue(
        serverYear: Int,
        taxMode: Int = 20,
        personMode: Int = 0,
        taxValueType: String = "END_BETRAG"
    ) : TaxValueResult
    
    suspend fun getAssessmentTypeInfo(serverYear: Int) : AssessmentTypeInfoResult_V_1_0
    
    suspend fun getFilingInfo(
        serverYear: Int,
        forPartner: Boolean
    ) : AbgabeInfoResult_V_1_0
    
    fun getSavedServiceDialogGroup(): ServiceDialogGroup
    fun saveCurrentServiceDialogGroup(group: ServiceDialogGroup)
    
    fun saveNavigationByPathHash(hash: String)
    // The nullable result lets an implementation report that it holds no hash.
    fun getNavigationByPathHash() : String?
}
