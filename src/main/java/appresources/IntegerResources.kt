package appresources

import de.priraria.steuerphone.R

/** The line count of the auto-complete lists. */
object IntegerResources {
    val autocomplete_max_lines: Int = R.integer.autocomplete_max_lines
}
