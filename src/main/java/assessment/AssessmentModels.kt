package assessment

/** The sign of the difference between the assessment and the declaration (negative: the office grants less). */
enum class Sign { POSITIVE, NEGATIVE }

/** The comparison of the tax office's assessment with the filed declaration, as the overview's filing card offers it. */
data class AssessmentComparison(
    val difference: String? = null,
    val sign: Sign? = null,
    val isChecked: Boolean? = null,
)

/** What the overview's filing card tells of the filing (its note and deadline) and the assessment to compare. */
data class FilingInfo(
    val text: String? = null,
    val deadline: String? = null,
    val assessmentComparison: AssessmentComparison? = null,
)

/** A document the overview's filing card opens: a named document, the ELSTER form, the send report, or the partner's filing. */
sealed interface FilingDocumentType {
    data class Named(val name: String) : FilingDocumentType

    data class Elster(val isComplete: Boolean) : FilingDocumentType

    object Report : FilingDocumentType

    object PartnerFiling : FilingDocumentType
}

/**
 * The overview's view model under the name the overview's assessment helpers give it (the fragment's
 * `viewModelFactory` makes it): it holds the result of the check for new assessments.
 */
typealias AssessmentViewModel = overviewstate.DialogOverviewViewModel
