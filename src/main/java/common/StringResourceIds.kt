package common

import de.priraria.steuerphone.R

/** The common button strings. */
object StringResourceIds {
    val ok: Int = R.string.ok
}
