/*
 * Contract between the declarations overview screen and its view model. Lists and password-check
 * outcomes are exposed as LiveData. Methods cover loading, opening, closing, deleting, password
 * handling and migration. The view and view model share the mutable isUpdate, isDelete and
 * taxDeclarationToUpdate properties, which either side can set.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.contract

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.model.UnlockTaxDeclarationForDeletionResult
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view.TaxDeclarationModel
import de.priraria.steuerphone2020.global.network.model.CheckIsPasswordProtectedResult

interface ITaxDeclarationsOverviewViewModel {

    val taxDeclarations: LiveData<List<TaxDeclarationModel>>

    val checkIsPasswordProtectedResultLiveData: LiveData<CheckIsPasswordProtectedResult>

    fun loadTaxDeclarations()
    fun openTaxDeclaration(taxDeclarationId: String, taxYear: Int)
    fun moveTaxDeclarationToWasteBin(taxDeclarationModel: TaxDeclarationModel)
    fun updateIsComplete()
    var isUpdate: Boolean
    var isDelete: Boolean
    var taxDeclarationToUpdate: TaxDeclarationModel?

    fun forceCloseTaxDeclarationAndReload()
    fun openYearChooser()
    /**
     * With the default andReload of false, a plain call closes the declaration without reloading.
     */
    fun closeTaxDeclaration(andReload: Boolean = false)
    fun closeAndLoadTaxDeclaration()

    /**
     * Declared as MutableLiveData, unlike the other streams, so the view can also write it.
     */
    val taxYearForPasswordProtectedDeclarationLiveData: MutableLiveData<Int?>
    val taxDeclarationsLiveData: LiveData<List<TaxDeclarationModel>>
    val unlockTaxDeclarationForDeletionResultLiveData: LiveData<UnlockTaxDeclarationForDeletionResult>
    /**
     * The tapped row's adapter position is passed along with the declaration id and year.
     */
    fun isTaxDeclarationPasswordProtected(taxDeclarationId: String, serverYear: Int, adapterPosition: Int)
    fun checkTaxDeclarationPassword(
        serverYear: Int,
        password: String,
        taxDeclarationId: String,
        adapterPosition: Int
    )

    fun unlockTaxDeclaration(serverYear: Int, password: String)

    val v1MigrationStatus: Boolean?

    fun saveClearV1MigrationData()

    fun migrateTaxDeclarationFromPreviousYear(taxDeclarationModel: TaxDeclarationModel)

    fun hideMigrationVisibility(taxDeclarationModel: TaxDeclarationModel)

    fun resetV1MigrationStatus()

}
