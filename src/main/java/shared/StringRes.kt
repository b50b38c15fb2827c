package shared

import de.priraria.steuerphone.R

/** The filing preview's texts. */
object StringRes {
    val filing_preview_title_active = R.string.filing_preview_title_active
    val filing_preview_title_with_name = R.string.filing_preview_title_with_name
    val filing_preview_title = R.string.filing_preview_title
}
