package de.priraria.steuerphone.global.util.expandableList

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import animation.AnimationType
import animation.ViewAnimations

/**
 * A layout of an expandable list: it expands and collapses ([expand], [collapse], [toggle]) with the animation its
 * kind names ([getAnimationType]).
 */
abstract class NavigationRoutes(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    abstract fun getAnimationType(): AnimationType

    /** Shown, or on its way to be shown; from the layout's visibility at first. */
    var isExpanded: Boolean = visibility == VISIBLE
        private set

    fun expand() = animateTo(true)

    fun collapse() = animateTo(false)

    fun toggle() = animateTo(!isExpanded)

    private fun animateTo(expanded: Boolean) {
        isExpanded = expanded
        when (getAnimationType()) {
            AnimationType.ALPHA -> ViewAnimations.fade(this, expanded)
        }
    }
}
