package im

import de.priraria.steuerphone.R

/** The attributes the app's own views read from their layouts. */
object StyleableResources {
    val SubwinView: IntArray = R.styleable.SubwinView
    val SubwinView_subwinTitle: Int = R.styleable.SubwinView_subwinTitle
    val SubwinView_subwinText: Int = R.styleable.SubwinView_subwinText
    val SubwinView_subwinBadge: Int = R.styleable.SubwinView_subwinBadge
    val SubwinView_subwinExpanded: Int = R.styleable.SubwinView_subwinExpanded
}
