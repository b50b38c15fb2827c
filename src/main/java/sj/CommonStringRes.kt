package sj

import de.priraria.steuerphone.R

/** Texts shared by the filing screens. */
object CommonStringRes {
    val filing_success_title = R.string.filing_success_title
}
