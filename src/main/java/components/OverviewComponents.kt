package components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import de.priraria.steuerphone.R
import dimens.Dimens
import models.DialogAssessmentModel

/** The retrieved assessment atop the overview: its date and what it sets. */
@Composable
fun LoadedOverviewHeader(header: DialogAssessmentModel) = Column {
    Text(stringResource(R.string.overview_assessment_header, header.assessmentDate.orEmpty()))
    Text(header.assessmentValue.orEmpty())
}

/** Rows of the overview's list. */
object OverviewListItems {
    /** The list's end: a space below the last card. */
    val footer: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(Dimens.medium)) }
}
