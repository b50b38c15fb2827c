package domain

import de.priraria.steuerphone.taxDeclaration.core.endpoint.models.TaxDeclarationResult
import de.priraria.steuerphone.taxDeclaration.core.endpoint.models.mapToCase
import ds.TaxCase
import javax.inject.Inject
import javax.inject.Singleton
import model.DeclarationState
import model.TaxDeclarationCase
import taxdeclaration.TaxDeclarationRepository

/**
 * The user's declarations of several tax years, as the home screen lists them; the last list is
 * kept until it is loaded again with forceUpdate, a declaration is deleted or the session ends.
 */
@Singleton
class DeclarationRepository @Inject constructor(private val repository: TaxDeclarationRepository) {

    private val cache = mutableMapOf<Int, List<TaxDeclarationResult>>()

    /** The declarations of the years [minimumTaxYear] to [latestTaxYear], newest year first. */
    suspend fun getTaxDeclarations(
        minimumTaxYear: Int,
        latestTaxYear: Int,
        currentTaxYear: Int,
        forceUpdate: Boolean,
    ): List<TaxDeclarationCase> = load(minimumTaxYear, maxOf(latestTaxYear, currentTaxYear), forceUpdate).map(::edited)

    /** The declarations of the product's kind ([productId]: the tax type) of the years [minimumTaxYear] to [taxYear], loaded anew. */
    suspend fun getTaxDeclarations(taxYear: Int, productId: String, minimumTaxYear: Int): List<TaxDeclarationCase> =
        load(minimumTaxYear, taxYear, true).filter { it.taxType?.name == productId }.map(::edited)

    /**
     * The declarations of the year before [taxYear] up to the year before the newest one that can
     * still be taken over into their following year.
     */
    suspend fun getShadowTaxDeclarations(taxYear: Int, latestTaxYear: Int, currentTaxYear: Int): List<TaxDeclarationCase> =
        load(taxYear - 1, maxOf(latestTaxYear, currentTaxYear) - 1, false)
            .filter { it.visibleForMigration == true }
            .map { TaxDeclarationCase.ShadowCase(it.id.orEmpty(), it.taxYear, title(it), it.modifyDate) }

    /** The declarations of the years before [taxYear] up to the year before the newest that can still be taken over into their following year. */
    suspend fun getTransferableDeclarations(taxYear: Int, latestTaxYear: Int, currentTaxYear: Int): List<TaxCase> =
        load(taxYear - 1, maxOf(latestTaxYear, currentTaxYear) - 1, true).filter { it.visibleForMigration == true }.map { it.mapToCase() }

    /** Takes the declaration [id] over into [taxYear]; the lists are loaded anew afterwards. */
    suspend fun migrate(taxYear: Int, id: String, title: String?, version: Double, password: String?, separationChoice: String?) =
        repository.migrate(taxYear, id, title, version, password, separationChoice).also { cache.clear() }

    suspend fun deleteTaxDeclaration(taxYear: Int, id: String, forceDelete: Boolean): DeclarationState {
        val response = repository.deleteTaxDeclaration(taxYear, id, forceDelete)
        cache.remove(taxYear)
        // The home list reloads on Unknown and shows its general error on Ok: a declaration deleted is Unknown, one the
        // backend kept without a reason is Ok.
        return when {
            response.result == true -> DeclarationState.Unknown
            response.title != null -> DeclarationState.Blocked(
                response.title,
                response.text.orEmpty(),
                response.buttonText1.orEmpty(),
                response.buttonText2.orEmpty(),
            )
            else -> DeclarationState.Ok
        }
    }

    /** Forgets the loaded lists (the user logged out or another session starts). */
    fun clear() = cache.clear()

    private suspend fun load(fromYear: Int, toYear: Int, forceUpdate: Boolean): List<TaxDeclarationResult> =
        (toYear downTo fromYear).flatMap { year ->
            cache[year]?.takeUnless { forceUpdate }
                ?: repository.getTaxDeclarations(year).map { it.taxDeclaration }.also { cache[year] = it }
        }

    /** A declaration the user works on (the backend's list marks none as taken over from the former app). */
    private fun edited(declaration: TaxDeclarationResult) = TaxDeclarationCase.EditedCase(
        declaration.id.orEmpty(), declaration.taxYear, title(declaration), declaration.modifyDate, isMigrated = false,
    )

    private fun title(declaration: TaxDeclarationResult): String =
        declaration.displayTitle ?: declaration.title.orEmpty()
}
