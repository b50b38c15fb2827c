/*
 * Declares the suspend operations behind the declarations overview list: listing, creating,
 * loading, closing, deleting, moving to the waste bin, password checks and unlocking, and
 * migrating from the previous year. Most calls name a declaration by its server year plus its id.
 * Each returns a versioned result model. Because every member is suspend, callers must invoke them
 * from a coroutine.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.contract

import de.priraria.steuerphone2020.feature.dialog_overview.model.LoadTaxDeclarationResponse_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.UnlockTaxDeclarationResponse_V_1_0
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.model.GetTaxDeclarationResult_V_1_0
import de.priraria.steuerphone2020.global.network.model.CloseTaxDeclarationResult_V_1_0
import de.priraria.steuerphone2020.global.network.model.HideTaxDeclarationMigrationResult_V_1_0
import de.priraria.steuerphone2020.global.network.model.ResultResponse_V_1_0
import de.priraria.steuerphone2020.global.network.model.TaxDeclarationResult_V_1_0

interface ITaxDeclarationsOverviewRepository {

    /**
     * Takes only a server year and no declaration id; the response has the same type as
     * loadTaxDeclaration's.
     */
    suspend fun storeTmpSessionAsTaxDeclaration(serverYear: Int): LoadTaxDeclarationResponse_V_1_0

    suspend fun getTaxDeclarations(): List<GetTaxDeclarationResult_V_1_0>

    suspend fun deleteTaxDeclaration(serverYear: Int, taxDeclarationId: String): ResultResponse_V_1_0

    suspend fun moveTaxDeclarationToWasteBin(serverYear: Int, taxDeclarationId: String): ResultResponse_V_1_0

    /**
     * Keyed by taxYear rather than serverYear, unlike the other calls.
     */
    suspend fun setMigrationVisibility(
        taxYear: Int,
        taxDeclarationId: String,
        isVisible: Boolean
    ): HideTaxDeclarationMigrationResult_V_1_0

    suspend fun closeTaxDeclaration(
        serverYear: Int,
        taxDeclarationId: String
    ): CloseTaxDeclarationResult_V_1_0

    suspend fun loadTaxDeclaration(
        serverYear: Int,
        taxDeclarationId: String
    ): LoadTaxDeclarationResponse_V_1_0

    suspend fun isTaxDeclarationPasswordProtected(
        serverYear: Int,
        taxDeclarationId: String
    ): ResultResponse_V_1_0

    /**
     * Takes a declaration result as input and returns a result of the same type.
     */
    suspend fun newTaxDeclaration(
        serverYear: Int,
        taxDeclarationResult: TaxDeclarationResult_V_1_0
    ): TaxDeclarationResult_V_1_0

    suspend fun checkTaxDeclarationPassword(
        serverYear: Int,
        taxDeclarationId: String,
        password: String
    ): ResultResponse_V_1_0

    /**
     * Unlocking takes a year and password but no declaration id, unlike
     * checkTaxDeclarationPassword.
     */
    suspend fun unlockTaxDeclaration(
        serverYear: Int,
        password: String
    ): UnlockTaxDeclarationResponse_V_1_0

    suspend fun migrateTaxDeclarationFromPreviousYear(
        serverYear: Int,
        taxDeclarationId: String,
        title: String
    ): TaxDeclarationResult_V_1_0
}
