package em

import de.priraria.steuerphone.R

/** The SteuerGPT screen's pictures. */
object Drawables {
    val toolbarActionIcon: Int = R.drawable.ic_menu
}

/** The SteuerGPT screen's texts. */
object Strings {
    val toolbarActionLabel: Int = R.string.steuergpt_overview_title
}
