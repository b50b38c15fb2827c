package de.priraria.steuerphone2020.global.util

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.view.View
import de.priraria.steuerphone2020.global.extensions.startBounceAnimation
import de.priraria.steuerphone2020.global.extensions.startRotationAnimation

/**
 * The view animations of the app in one place, for callers that pass the view in.
 */
object BuhlAnimator {
    fun startRotationAnimation(view: View, fromDegrees: Float, toDegrees: Float, duration: Long = 200) {
        view.startRotationAnimation(fromDegrees, toDegrees, duration)
    }

    fun startBounceAnimation(view: View) {
        view.startBounceAnimation()
    }

    /**
     * Fades the view's background from startColor to endColor.
     */
    fun startBackgroundColorFadeAnimation(startColor: Int, endColor: Int, view: View, duration: Long = 200) {
        ValueAnimator.ofObject(ArgbEvaluator(), startColor, endColor).apply {
            this.duration = duration
            addUpdateListener { view.setBackgroundColor(it.animatedValue as Int) }
            start()
        }
    }
}
