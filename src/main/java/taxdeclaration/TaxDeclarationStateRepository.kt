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

    fun current(): TaxDeclarationState? = taxDeclarationState

    /** Stores [state] (null: none is open) and hands it back. */
    fun <T : TaxDeclarationState?> setState(state: T): T {
        taxDeclarationState = state
        return state
    }

    /** Opens the declaration [taxDeclarationId] of [taxYear]. */
    fun saveState(taxDeclarationId: String, taxpayerId: String?, taxYear: Int) =
        setState(TaxDeclarationState(taxDeclarationId, taxYear = taxYear, taxpayerId = taxpayerId))
}
