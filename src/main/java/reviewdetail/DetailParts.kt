package reviewdetail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.core.text.HtmlCompat
import de.priraria.core.network.api.modules.filing.entities.AssessmentReviewDifferenceType
import de.priraria.assessmentreview.R
import reviewmodel.AssessmentReviewDetailViewState.Actions
import reviewmodel.AssessmentReviewDetailViewState.DetailLoaded
import reviewmodel.AssessmentReviewDetailViewState.Footer
import text.AppText
import text.BodyText
import text.TextStyles
import text.TitleText
import theme.DialogTheme

/** The line's three amounts: the tax office's, the return's and the difference (green in the taxpayer's favour, red against). */
@Composable
fun DetailHeader(dto: DetailLoaded) = Column(Modifier.padding(vertical = DialogTheme.paddingMedium)) {
    AmountRow(stringResource(R.string.assessment_review_tax_office), dto.amountTaxOffice)
    AmountRow(stringResource(R.string.assessment_review_program), dto.amountProgram)
    AmountRow(
        stringResource(R.string.assessment_review_difference), dto.amountDifference,
        when (dto.differenceType) {
            AssessmentReviewDifferenceType.ZuGunsten -> Color(0xFF2E7D32)
            AssessmentReviewDifferenceType.ZuUngunsten -> Color(0xFFC62828)
            else -> Color.Unspecified
        },
    )
}

@Composable
private fun AmountRow(label: String, amount: String?, color: Color = Color.Unspecified) = Row(Modifier.fillMaxWidth()) {
    BodyText(label, Modifier.weight(1f))
    BodyText(amount.orEmpty(), color = color, fontWeight = FontWeight.Bold)
}

/** Why the amounts differ (the backend's HTML), if it says. */
@Composable
fun DetailBody(dto: DetailLoaded) {
    dto.reasons?.let { BodyText(HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT).toString().trim()) }
}

/** The explanation's [paragraphTitle] over its [title] and [subtitle]; [showTrailing]: an arrow to the dialogs below. */
@Composable
fun DetailTitle(title: String, subtitle: String?, paragraphTitle: String, showTrailing: Boolean) =
    Column(Modifier.padding(vertical = DialogTheme.paddingMedium)) {
        AppText(paragraphTitle, style = TextStyles.caption)
        Row {
            TitleText(title, Modifier.weight(1f), maxLines = Int.MAX_VALUE)
            if (showTrailing) TitleText("›")
        }
        subtitle?.let { BodyText(it) }
    }

/** The way to the form dialogs of an objection: [paragraphTitle]; [showSubtitle] when there are several to choose from. */
@Composable
fun DetailLinks(modifier: Modifier, paragraphTitle: String, showSubtitle: Boolean) = Column(modifier) {
    TitleText(paragraphTitle)
    if (showSubtitle) BodyText(stringResource(R.string.assessment_review_links_choose))
}

/** The tax office's comments, when it gave some. */
@Composable
fun DetailFooter(toolbar: Footer) {
    toolbar.onClick?.let { onClick ->
        TextButton(onClick = onClick) { AppText(stringResource(R.string.assessment_review_tax_office_reasoning)) }
    }
}

/** The Profi-Check offer and the info. */
@Composable
fun DetailActions(header: Actions) = Row {
    TextButton(onClick = header.onProfiCheckClick) { AppText(stringResource(R.string.assessment_review_profi_check)) }
    TextButton(onClick = header.onInfoClick) { AppText(stringResource(R.string.assessment_review_info)) }
}
