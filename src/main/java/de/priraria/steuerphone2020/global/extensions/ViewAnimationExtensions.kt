/*
 * Extension functions that animate a View's vertical scale, rotation, layout height or alpha. Each
 * function builds its own animator, configures it and starts it at once, so calls share no state
 * and need no set order.
 */
package de.priraria.steuerphone2020.global.extensions

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

/**
 * Squashes scaleY to resize and then back to 1, each half taking duration / 2. For example, the
 * default 200 gives two 100 ms steps. Integer division drops a millisecond for odd durations.
 */
fun View.startBounceAnimation(resize: Float = 0.9f, duration: Long = 200) {
    val growV = ObjectAnimator.ofFloat(this, "scaleY", resize)
    growV.interpolator = AccelerateDecelerateInterpolator()
    growV.duration = duration / 2

    val growBackV = ObjectAnimator.ofFloat(this, "scaleY", 1f)
    growBackV.interpolator = AccelerateDecelerateInterpolator()
    growBackV.duration = duration / 2

    val animatorSet = AnimatorSet()
    animatorSet.playSequentially(growV, growBackV)
    animatorSet.start()
}

fun View.startRotationAnimation(fromDegrees: Float, toDegrees: Float, duration: Long = 200) {
    // Both pivots are 0.5 relative to the view itself, so it turns around its own centre.
    val animation = RotateAnimation(
        fromDegrees,
        toDegrees,
        Animation.RELATIVE_TO_SELF,
        0.5f,
        Animation.RELATIVE_TO_SELF,
        0.5f
    )
    animation.duration = duration
    animation.interpolator = LinearInterpolator()
    // Keeps the end angle after the animation finishes instead of snapping back to fromDegrees.
    animation.fillAfter = true
    this.startAnimation(animation)
}

fun View.startResizeAnimation(
    oldHeight: Int,
    newHeight: Int,
    duration: Long = 200
) {
    val animator = ValueAnimator.ofInt(oldHeight, newHeight)
    animator.interpolator = AccelerateDecelerateInterpolator()
    animator.duration = duration
    // Each frame writes the interpolated height into the existing layout params and requests a
    // layout so the parent measures again. The view needs layout params before this runs.
    animator.addUpdateListener {
        with(this.layoutParams) {
            height = animator.animatedValue as Int
            // The qualified this is needed because inside with, plain this is the LayoutParams.
            this@startResizeAnimation.requestLayout()
        }
    }
    animator.start()
}

fun View.startVisibilityAnimation(
    fadeToVisible: Boolean,
    invisibleType: Int = View.GONE,
    duration: Long = 200
) {
    val animateTo: Float = if (fadeToVisible) 1f else 0f
    // Alpha is reset to the start value so the fade always spans the full 0 to 1 range, even if
    // the view was partly faded.
    alpha = if (fadeToVisible) 0f else 1f
    setToVisible()

    val animator =
        ObjectAnimator.ofFloat(this, "alpha", animateTo)
    animator.duration = duration
    animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) = Unit
        override fun onAnimationEnd(animation: Animator) {
            if (!fadeToVisible) {
                visibility = invisibleType
            }
        }

        // On cancel the end state is forced as well, so the view is not left half transparent.
        override fun onAnimationCancel(animation: Animator) {
            if (!fadeToVisible) {
                visibility = invisibleType
            }
            alpha = animateTo
        }

        override fun onAnimationStart(animation: Animator) {
            Unit
        }
    })
    animator.start()
}
