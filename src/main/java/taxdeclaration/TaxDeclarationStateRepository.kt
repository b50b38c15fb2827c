package taxdeclaration

import javax.inject.Inject
import javax.inject.Singleton
import taxstate.TaxDeclarationState

/**
 * Holds the tax declaration that is open, in memory, for the app's screens and services.
 */
@Singleton
class TaxDeclarationStateRepository @Inject constructor() {
    var taxDeclarationState: TaxDeclarationState? = null

    val state: TaxDeclarationState?
        @JvmName("currentState") get() = taxDeclarationState

    fun getState(): TaxDeclarationState? = taxDeclarationState

    fun getCurrentState(): TaxDeclarationState? = taxDeclarationState

    fun currentDeclaration(): TaxDeclarationState? = taxDeclarationState

    fun fetchTaxDeclarationState(): TaxDeclarationState? = taxDeclarationState

    fun setState(state: TaxDeclarationState?) {
        taxDeclarationState = state
    }

    fun updateDeclaration(state: TaxDeclarationState?) = setState(state)

    /** Opens the declaration [taxDeclarationId] of [taxYear]. */
    fun saveState(taxDeclarationId: String, taxpayerId: String?, taxYear: Int) =
        setState(TaxDeclarationState(taxDeclarationId, taxYear = taxYear, taxpayerId = taxpayerId))
}
