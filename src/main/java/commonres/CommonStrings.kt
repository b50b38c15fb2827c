package commonres

import de.priraria.steuerphone.R

/** Texts shared by the filing screens. */
object CommonStrings {
    val filing_pending_title = R.string.filing_pending_title
}
