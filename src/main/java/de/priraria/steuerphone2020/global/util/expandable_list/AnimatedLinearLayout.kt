/*
 * Shows or hides a vertical LinearLayout in an expandable list, either by fading alpha or by
 * animating layoutParams.height, as chosen by the subclass's animationType.
 * setExpandedWithAnimation dispatches to the private expand and collapse, while setExpanded and
 * setExpandedWithoutAnimation switch state at once. An animated expand measures the full content
 * height, grows the height a little past it and then settles back. When it finishes, it notifies
 * expandListener and calls scrollToTopOfExpandedItem with the item position and extraScrollOffset.
 * A collapse reports onCollapseFinish after the view becomes GONE.
 */
package de.priraria.steuerphone2020.global.util.expandable_list

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.extensions.scrollToTopOfExpandedItem

abstract class AnimatedLinearLayout : LinearLayout {
	
	/**
	 * Notified when an animated expand or a collapse finishes; null means no callback.
	 */
	var expandListener: ExpandListener? = null
	/**
	 * Pixel offset passed to scrollToTopOfExpandedItem. It stays 0 when the view is built without
	 * attributes, since only the two attribute constructors call initArgs.
	 */
	private var extraScrollOffset: Int = 0
	
	abstract val animationType: AnimationType
	
	interface ExpandListener {
		fun onCollapseFinish()
		fun onExpandFinish()
	}
	
	constructor(context: Context) : super(context) {
		// Every constructor turns off clipping to padding and to child bounds and forces vertical
		// stacking.
		this.clipToPadding = false
		this.clipChildren = false
		orientation = VERTICAL
	}
	
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		this.clipToPadding = false
		this.clipChildren = false
		orientation = VERTICAL
		initArgs(context, attrs)
	}
	
	constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
			: super(context, attrs, defStyle) {
		this.clipToPadding = false
		this.clipChildren = false
		orientation = VERTICAL
		initArgs(context, attrs)
	}
	
	private fun initArgs(context: Context, attrs: AttributeSet?) {
		val attributes = context.theme.obtainStyledAttributes(
			attrs,
			R.styleable.AnimatedLinearLayout,
			0,
			0
		)
		// first attribute of the styleable: extra offset used when scrolling to an expanded item
		extraScrollOffset = attributes.getDimensionPixelOffset(
			0,
			0
		)
		// The TypedArray has to be recycled once the offset has been read.
		attributes.recycle()
	}
	
	private fun collapse(animate: Boolean = true) {
		when (animationType) {
			AnimationType.ALPHA -> {
				// An ALPHA collapse is immediate whatever animate says: alpha drops to 0, the view
				// goes GONE and the listener fires synchronously.
				alpha = 0f
				visibility = GONE
				expandListener?.apply { onCollapseFinish() }
			}
			
			AnimationType.EXPAND -> {
				if (animate) {
					val initialHeight = measuredHeight
					
					val va = ValueAnimator.ofFloat(0f, 1f)
					va.interpolator = AccelerateDecelerateInterpolator()
					va.duration = 200L
					va.addUpdateListener { animation ->
						val value = animation.animatedValue as Float
						if (value == 1f) {
							visibility = GONE
							expandListener?.apply { onCollapseFinish() }
						} else {
							// The height shrinks from its value at the start in step with the
							// animated value; for example, 300 px at value 0.5 gives 150 px. At
							// value 1 the view goes GONE instead of taking height 0.
							layoutParams.height = initialHeight - (initialHeight * value).toInt()
							requestLayout()
						}
					}
					va.start()
				} else {
					visibility = GONE
					expandListener?.apply { onCollapseFinish() }
				}
			}
		}
	}
	
	private fun expand(position: Int) {
		val initialHeight: Int
		
		when (animationType) {
			AnimationType.ALPHA -> {
				alpha = 0f
				visibility = VISIBLE
				// Fades from 0 to 1 over 200 ms; onExpandFinish and the scroll run only when the
				// fade ends, not on cancel.
				ViewCompat.animate(this)
					.alpha(1f)
					.setDuration(200)
					.setListener(object : ViewPropertyAnimatorListener {
						override fun onAnimationStart(view: View) {}
						override fun onAnimationEnd(view: View) {
							expandListener?.apply { onExpandFinish() }
							this@AnimatedLinearLayout.scrollToTopOfExpandedItem(
								position,
								extraScrollOffset
							)
						}
						
						override fun onAnimationCancel(view: View) {}
					})
			}
			
			AnimationType.EXPAND -> {
				visibility = VISIBLE
				// Measures at the parent's exact width with unbounded height to get the full
				// content height. The parent must be a View, or the cast throws.
				measure(MeasureSpec.makeMeasureSpec((parent as View).width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
				initialHeight = measuredHeight
				
				// Overshoot ratio: with initialHeight 200 and 10f.dpToPx(context) giving 30, the
				// factor is 230 / 200 = 1.15, so the height grows to 230 px and then settles at
				// 200.
				val fastSubExpandFactor =
					(initialHeight.toFloat() + 10f.dpToPx(context)) / initialHeight.toFloat()
				
				// ---------------- first animation
				layoutParams.height = 1
				val va = ValueAnimator.ofFloat(0f, fastSubExpandFactor)
				va.interpolator = AccelerateDecelerateInterpolator()
				va.duration = 200L
				va.addUpdateListener { animation ->
					val value = animation.animatedValue as Float
					if (value == 1.1f) {
						layoutParams.height = initialHeight
						requestLayout()
					} else {
						layoutParams.height = (initialHeight * value).toInt()
						requestLayout()
					}
				}
				
				// ---------------- second animation
				val va2 = ValueAnimator.ofFloat(fastSubExpandFactor, 1f)
				va2.interpolator = AccelerateDecelerateInterpolator()
				va2.duration = 200L
				va2.addUpdateListener { animation ->
					val value = animation.animatedValue as Float
					// The second animator ends at exactly 1.0, where the final height is set and
					// then the listener and the scroll run.
					if (value == 1.0f) {
						layoutParams.height = initialHeight
						requestLayout()
						expandListener?.apply { onExpandFinish() }
						this@AnimatedLinearLayout.scrollToTopOfExpandedItem(
							position,
							extraScrollOffset
						)
					} else {
						layoutParams.height = (initialHeight * value).toInt()
						requestLayout()
					}
				}
				
				// ---------------- play both animations sequentially
				val set = AnimatorSet()
				// The second animator starts only after the first ends, for 400 ms in total.
				set.playSequentially(va, va2)
				set.start()
			}
		}
	}
	
	fun setExpandedWithAnimation(position: Int, isExpanded: Boolean) {
		// A collapse here always animates, using the default of collapse.
		if (isExpanded) expand(position)
		else collapse()
	}
	
	fun setExpanded(position: Int, isExpanded: Boolean) {
		if (isExpanded) {
			alpha = 1f
			visibility = VISIBLE
			// Sets the height to the measured content height without animation and then scrolls;
			// expandListener is not called.
			measure(ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
			layoutParams.height = measuredHeight
			requestLayout()
			this.scrollToTopOfExpandedItem(position, extraScrollOffset)
		} else {
			// Collapsing only hides the view; alpha and height are left as they are.
			visibility = GONE
		}
	}
	
	/**
	 * Only toggles visibility, expanding at full alpha; there is no measuring, scrolling or listener call.
	 */
	fun setExpandedWithoutAnimation(isExpanded: Boolean) {
		if (isExpanded) {
			alpha = 1f
			visibility = VISIBLE
		} else visibility = GONE
	}
}
