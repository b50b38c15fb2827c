/*
 * Layout that keeps all NavigationRoutes behaviour and only picks alpha fading as its animation
 * type.
 */
package de.priraria.steuerphone.global.util.expandableList

import android.content.Context
import android.util.AttributeSet
import animation.AnimationType

class AlphaFadeLinearLayout(context: Context, attrs: AttributeSet?) :
    NavigationRoutes(context, attrs) {

    override fun getAnimationType(): AnimationType = AnimationType.ALPHA
}
