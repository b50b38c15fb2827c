package uiresources

import de.priraria.steuerphone.R

/** The sizes of the form controls. */
object DimensionKeys {
    val autocomplete_line_height: Int = R.dimen.autocomplete_line_height
}
