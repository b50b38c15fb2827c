/*
 * Implements the overview repository contract as a thin layer over the tax declaration network
 * service. Each suspend method forwards its arguments and returns the service's result. Only a few
 * methods add logic: the listing call fixes the year, the visibility call derives a success flag,
 * and deletion and moving to the waste bin share one service call that differs by a boolean.
 * Service failures are not caught here and propagate to the caller.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.model

import de.priraria.steuerphone2020.feature.dialog_overview.model.LoadTaxDeclarationResponse_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.UnlockTaxDeclarationResponse_V_1_0
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.contract.ITaxDeclarationsOverviewRepository
import de.priraria.steuerphone2020.global.network.endpoint.TaxDeclarationService_V_1_0
import de.priraria.steuerphone2020.global.network.model.CloseTaxDeclarationResult_V_1_0
import de.priraria.steuerphone2020.global.network.model.HideTaxDeclarationMigrationResult_V_1_0
import de.priraria.steuerphone2020.global.network.model.ResultResponse_V_1_0
import de.priraria.steuerphone2020.global.network.model.TaxDeclarationResult_V_1_0
import de.priraria.steuerphone2020.global.server_settings.taxYearToServerYear

class TaxDeclarationsOverviewRepository(
    private val taxDeclarationService: TaxDeclarationService_V_1_0,
) : ITaxDeclarationsOverviewRepository {

    override suspend fun getTaxDeclarations(): List<GetTaxDeclarationResult_V_1_0> {
        // The year is fixed to 2020 and converted with taxYearToServerYear, so callers cannot
        // choose which year's declarations are listed.
        return taxDeclarationService.getTaxDeclarations(2020.taxYearToServerYear())
    }

    override suspend fun migrateTaxDeclarationFromPreviousYear(
        serverYear: Int,
        taxDeclarationId: String,
        title: String,
    ): TaxDeclarationResult_V_1_0 {
        return taxDeclarationService.migrateTaxDeclarationFromPreviousYear(serverYear, taxDeclarationId, title)
    }

    override suspend fun isTaxDeclarationPasswordProtected(
        serverYear: Int,
        taxDeclarationId: String,
    ): ResultResponse_V_1_0 {
        return taxDeclarationService.getIsTaxDeclarationPasswordProtected(serverYear, taxDeclarationId)
    }

    /**
     * Takes a tax year rather than a server year and passes it to the service without conversion.
     */
    override suspend fun setMigrationVisibility(
        taxYear: Int,
        taxDeclarationId: String,
        isVisible: Boolean,
    ): HideTaxDeclarationMigrationResult_V_1_0 {
        val taxDeclaration = taxDeclarationService.setVisibleForMigration(taxYear, taxDeclarationId, isVisible)
        // Success is judged by comparing the returned declaration's visibleForMigration with the
        // requested value. For example, requesting false and receiving false yields true, while
        // receiving true yields false.
        return HideTaxDeclarationMigrationResult_V_1_0(
            taxDeclaration,
            taxDeclaration.visibleForMigration == isVisible
        )
    }

    override suspend fun loadTaxDeclaration(
        serverYear: Int,
        taxDeclarationId: String,
    ): LoadTaxDeclarationResponse_V_1_0 {
        return taxDeclarationService.loadTaxDeclaration(serverYear, taxDeclarationId)
    }

    override suspend fun closeTaxDeclaration(
        serverYear: Int,
        taxDeclarationId: String,
    ): CloseTaxDeclarationResult_V_1_0 {
        return taxDeclarationService.closeTaxDeclaration(serverYear, taxDeclarationId)
    }

    override suspend fun deleteTaxDeclaration(
        serverYear: Int,
        taxDeclarationId: String,
    ): ResultResponse_V_1_0 {
        // Passing true to the shared delete call separates this deletion from moving to the waste
        // bin, which calls the same endpoint with false.
        return taxDeclarationService.deleteTaxDeclaration(serverYear, taxDeclarationId, true)
    }

    override suspend fun moveTaxDeclarationToWasteBin(
        serverYear: Int,
        taxDeclarationId: String,
    ): ResultResponse_V_1_0 {
        return taxDeclarationService.deleteTaxDeclaration(serverYear, taxDeclarationId, false)
    }

    override suspend fun checkTaxDeclarationPassword(
        serverYear: Int,
        taxDeclarationId: String,
        password: String,
    ): ResultResponse_V_1_0 {
        return taxDeclarationService.checkTaxDeclarationPassword(serverYear, taxDeclarationId, password)
    }

    /**
     * Unlocking identifies no declaration; it sends only the server year and the password.
     */
    override suspend fun unlockTaxDeclaration(
        serverYear: Int,
        password: String,
    ): UnlockTaxDeclarationResponse_V_1_0 {
        return taxDeclarationService.unlockWithPassword(serverYear, password)
    }

    override suspend fun newTaxDeclaration(
        serverYear: Int,
        taxDeclarationResult: TaxDeclarationResult_V_1_0,
    ): TaxDeclarationResult_V_1_0 {
        return taxDeclarationService.newTaxDeclaration(serverYear, taxDeclarationResult)
    }

    override suspend fun storeTmpSessionAsTaxDeclaration(serverYear: Int): LoadTaxDeclarationResponse_V_1_0 {
        // The second service argument is always null here; only the server year is supplied.
        return taxDeclarationService.storeTmpSessionAsTaxDeclaration(serverYear, null)
    }
}
