package reviewmodel

import androidx.compose.runtime.Composable
import de.priraria.core.network.api.modules.filing.entities.AssessmentReviewDialogLink
import de.priraria.core.network.api.modules.filing.entities.AssessmentReviewDifferenceType

/** A line's detail in the assessment review: loading, or the line with its explanation. */
sealed class AssessmentReviewDetailViewState {
    object Loading : AssessmentReviewDetailViewState()

    /**
     * The line [title] with the tax office's, the return's and the difference's amounts, the [reasons] (HTML), the
     * [titleSection] of its explanation, the form dialogs ([links]) an objection leads to, the tax office's comments
     * ([footer]) and the offers ([actions]).
     */
    data class DetailLoaded(
        val title: String,
        val amountTaxOffice: String?,
        val amountProgram: String?,
        val amountDifference: String?,
        val differenceType: AssessmentReviewDifferenceType?,
        val reasons: String?,
        val titleSection: TitleSection?,
        val links: List<AssessmentReviewDialogLink>,
        val onLinksClick: () -> Unit,
        val footer: Footer,
        val actions: Actions,
    ) : AssessmentReviewDetailViewState()

    data class TitleSection(val text: DetailText, val subtitle: String?, val trailing: Boolean)

    /** The tax office's comments: [onClick] shows them; null when it gave none. */
    data class Footer(val onClick: (() -> Unit)?)

    /** The Profi-Check offer and the info. */
    data class Actions(val onProfiCheckClick: () -> Unit, val onInfoClick: () -> Unit)
}

/** A text of the detail as shown. */
data class DetailText(val value: String) {
    @Composable
    fun resolve(): String = value
}

/** The detail's popups: none, closed, the Profi-Check offer (Dismissed), the info (Confirm), the tax office's reasoning. */
sealed class ReviewDetailsEventViewState {
    object None : ReviewDetailsEventViewState()

    object Closed : ReviewDetailsEventViewState()

    object Dismissed : ReviewDetailsEventViewState()

    object Confirm : ReviewDetailsEventViewState()

    /** The tax office's reasoning, [item] as HTML. */
    data class TaxOfficeReasoningClicked(val item: String) : ReviewDetailsEventViewState()
}
