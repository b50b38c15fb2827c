/*
 * A LinearLayout that expands and collapses by fading. It fixes animationType to ALPHA and passes
 * every constructor straight to AnimatedLinearLayout.
 */
package de.priraria.steuerphone2020.global.util.expandable_list

import android.content.Context
import android.util.AttributeSet

class AlphaFadeLinearLayout : AnimatedLinearLayout {
	
	constructor(context: Context) : super(context)
	
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
	
	constructor(
		context: Context,
		attrs: AttributeSet?,
		defStyle: Int
	) : super(context, attrs, defStyle)
	
	override val animationType = AnimationType.ALPHA
}
