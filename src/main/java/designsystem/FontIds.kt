package designsystem

import de.priraria.steuerphone.R

/** The fonts of the buttons. */
object FontIds {
    val primaryButtonFont: Int = R.font.buhl_scanner
    val secondaryButtonFont: Int = R.font.buhl_scanner
}
