package appresources

import de.priraria.steuerphone.R

/** The titles of the progress steps. */
object ArrayResources {
    val stepTitles: Int = R.array.step_titles
}
