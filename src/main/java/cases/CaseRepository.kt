package cases

import de.belviria.ident.internal_core.rest.CaseResponseDTO

/**
 * The cases loaded in this process, by case id.
 */
internal object CaseRepository {
    private val cases = mutableMapOf<String, CaseResponseDTO>()

    fun save(caseId: String, case: CaseResponseDTO) {
        cases[caseId] = case
    }

    fun get(caseId: String): CaseResponseDTO? = cases[caseId]
}
