/*
 * Kotlin extension functions for Android views: inflating layouts, finding the hosting activity or
 * an ancestor of a given type, toggling visibility, scrolling an enclosing NestedScrollView,
 * converting between px, dp and sp, resizing, filling an EditText, running code once after layout,
 * tinting menu icons, adding constraints, indenting, showing a help icon, adding a ripple,
 * detecting a five-second hold and playing a GIF once with Glide. The functions keep no shared
 * state. A few build on others: dpToSp calls dpToPx, and setControlHelpIconVisibility uses
 * setToGone and setToVisible.
 */
package de.priraria.steuerphone2020.global.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.iterator
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MultiCellModel

/**
 * Passing this ViewGroup as parent lets the XML layout params resolve; with attachToRoot false
 * (the default) the returned view is not yet added.
 */
fun ViewGroup.inflate(resId: Int, attachToRoot: Boolean = false): View = LayoutInflater.from(context).inflate(resId, this, attachToRoot)

/**
 * Follows the baseContext chain because a view's context may be a wrapper around the activity;
 * returns null once a context that is not a ContextWrapper is reached without finding an
 * AppCompatActivity.
 */
fun View.getActivity(): AppCompatActivity? {
    var context = context
    while (context is ContextWrapper) {
        if (context is AppCompatActivity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

fun View.setToGone() {
    this.visibility = View.GONE
}

fun View.setToVisible() {
    this.visibility = View.VISIBLE
}

fun View.setToInvisible() {
    this.visibility = View.INVISIBLE
}

/**
 * False maps to GONE rather than INVISIBLE, so the view also gives up its layout space.
 */
fun View.setVisibility(isVisible: Boolean) {
    this.visibility = when (isVisible) {
        true -> View.VISIBLE
        false -> View.GONE
    }
}


/**
 * The search starts at the direct parent, so the receiver itself is never returned; reified T is
 * what makes the runtime is-check possible.
 */
inline fun <reified T> ViewGroup.getParentOfType(): T? {
    var currentView: ViewParent? = this.parent

    while (currentView != null) {
        if (currentView is T) return currentView
        currentView = currentView.parent
    }
    return null
}

/**
 * Will scroll a parent NestedScrollView in the position of the views startY if it a expansion.
 * (Allowed offset set via topMargin)
 */
fun ViewGroup.scrollToTopOfExpandedItem(position: Int, topMargin: Int) {
    // Same upward walk as getParentOfType; if no NestedScrollView exists the loop ends with null
    // and the function returns without scrolling.
    var currentView: ViewParent? = this.parent

    while (currentView != null) {
        if (currentView is NestedScrollView) break
        currentView = currentView.parent
    }

    val scrollView = (currentView as? NestedScrollView) ?: return
    val viewLocation = IntArray(2)
    val scrollViewLocation = IntArray(2)
    this.getLocationOnScreen(viewLocation) //= 0,0 is always top-left
    scrollView.getLocationOnScreen(scrollViewLocation)

    // Distance from the scroll view's top to this view's top, less the margin; e.g. view at y=900,
    // scroll view at y=200, margin 100 gives a 600px scroll down, while a negative result scrolls
    // up.
    var yOffset = viewLocation[1] - scrollViewLocation[1] - topMargin

    // Only a downward scroll is suppressed for the first item; a negative offset still scrolls up.
    if (position == 0 && yOffset > 0) {
        //item is 1st element from adapter and not in ScrollViewPosition so we don't need to scroll
        yOffset = 0
    }
    scrollView.smoothScrollBy(0, yOffset)
}

/**
 * Returns false without an adapter or when the layout manager is not a LinearLayoutManager;
 * otherwise compares content range plus padding against the view's size along its orientation.
 */
fun RecyclerView.canScroll(): Boolean {
    val adapter: RecyclerView.Adapter<*> =
        this.adapter ?: return false // Case 1: Adapter ist null, also nicht scrollbar

    val layoutManager = this.layoutManager as? LinearLayoutManager ?: return false

    return when (layoutManager.orientation) {
        RecyclerView.HORIZONTAL -> { // Horizontal
            this.computeHorizontalScrollRange() + paddingLeft + paddingRight > width
        }

        else -> { // VERTICAL
            this.computeVerticalScrollRange() + paddingTop + paddingBottom > this.height
        }

    }
}

fun RecyclerView.Adapter<RecyclerView.ViewHolder>.isLastItem(position: Int) = position == this.itemCount - 1

/**
 * E.g. density 2.0 turns 100px into 50dp; the result is not rounded.
 */
fun View.pxToDp(px: Int): Float {
    val scale = this.context.resources.displayMetrics.density
    return px / scale
}

/**
 * The dp value is first truncated to whole pixels, then divided by scaledDensity, so font scaling
 * changes the sp result; at density 2 and scaledDensity 2, 10dp becomes 20px and then 10sp.
 */
fun View.dpToSp(dp: Float): Float = this.dpToPx(dp) / this.resources.displayMetrics.scaledDensity

/**
 * toInt truncates toward zero, e.g. 1.5dp at density 1.33 gives 1.995 and therefore 1px.
 */
fun View.dpToPx(dp: Float): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        this.resources.displayMetrics,
    ).toInt()
}

/**
 * A null argument keeps the current dimension; the view must already have layout params.
 * Reassigning layoutParams is what makes the view lay out again with the new size.
 */
fun View.changeSize(width: Int? = null, height: Int? = null) {

    (this.layoutParams).apply {

        width?.let { this.width = it }
        height?.let { this.height = it }

        this@changeSize.layoutParams = this
    }
}

fun View.getYLocationOnScreen(): Int = IntArray(2)
    .also { this.getLocationOnScreen(it) }
    .let { it[1] }

/** Loads a drawable from the view's resources without a theme. */
fun ViewGroup.getDrawable(@DrawableRes resId: Int): Drawable = this.resources.getDrawable(resId, null)

/** Loads a color from the view's resources without a theme. */
fun ViewGroup.getColor(@ColorRes resId: Int) = this.resources.getColor(resId, null)

/**
 * Only switches between GONE and VISIBLE; an INVISIBLE view is left as it is in both cases.
 */
fun View.handleViewVisibilityOnKeyboard(keyboardVisible: Boolean) {
    if (keyboardVisible && this.visibility == View.GONE) {
        this.visibility = View.VISIBLE
    } else if (!keyboardVisible && this.visibility == View.VISIBLE) {
        this.visibility = View.GONE
    }
}

fun AppCompatEditText.setTextWithMorePerformance(text: String?) {

    // The input type is compared for exact equality, so a numeric type with any further flag, such
    // as signed, takes the general branch.
    when (this.inputType) {
        //numeric input types
        InputType.TYPE_CLASS_NUMBER, InputType.TYPE_NUMBER_FLAG_DECIMAL, InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL -> {

            when {
                // Clears only when text is present, so an already empty field is not edited again.
                text.isNullOrEmpty() -> {
                    when {
                        this.editableText.isNotEmpty() -> this.editableText.clear()
                    }
                }

                // text containing spaces or slashes is set as a whole
                text.contains(' ') or text.contains('/') -> this.setText(text)

                else -> {
                    // Clearing and appending edits the existing Editable in place instead of
                    // replacing it through setText.
                    this.editableText.clear()
                    this.editableText.append(text)
                }
            }
        }
        //other input types
        else -> {
            this.editableText.clear()
            // Null is written as empty text.
            this.editableText.append(text ?: "")
        }
    }
}

/**
 * The listener removes itself after its first call, so function runs once, on the next global
 * layout pass; removal reads the view's current tree observer.
 */
fun View.onViewDrawn(function: () -> Unit) = this.viewTreeObserver.addOnGlobalLayoutListener(
    object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            function()
            viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    },
)

/**
 * color is a color resource id, resolved through context. Each icon is mutated so the tint does
 * not spread to other users of the same drawable.
 */
fun Menu.setIconColor(color: Int, context: Context) {
    for (item in iterator()) {
        val icon = item.icon
        if (icon != null) {
            val wrap: Drawable = DrawableCompat.wrap(icon)
            icon.mutate()
            DrawableCompat.setTint(wrap, ContextCompat.getColor(context, color))
            item.icon = icon
        }
    }
}

/**
 * Cloning copies the layout's current constraints, so applying the set adds this one connection
 * and keeps all others.
 */
fun ConstraintLayout.connectAndApply(startID: Int, startSide: Int, endID: Int, endSide: Int, margin: Int = 0 ) {
    val set = ConstraintSet()
    set.clone(this)
    set.connect(startID, startSide, endID, endSide, margin)
    set.applyTo(this)
}

/**
 * Levels 1 to 3 multiply the default padding, e.g. 16px at level 2 gives 32px; any other level
 * leaves the padding untouched rather than resetting it. Only the left padding changes.
 */
fun LinearLayout.setBlockPadding( level: Int) {
    val defaultDp = this.resources.getDimensionPixelOffset(R.dimen.default_padding)
    val padding = if (level in 1..3) defaultDp * level else 0
    if (padding > 0) setPadding(padding, this.paddingTop, this.paddingRight, this.paddingBottom)
}

fun AppCompatImageView.setControlHelpIconVisibility(multiCellModel: MultiCellModel?, baseControlModel: BaseControlModel?){
    // Hidden when the tooltip has no sections and no teaser text, which includes a null model or
    // tooltip.
    if (baseControlModel?.appearance?.tooltip?.sections.isNullOrEmpty() &&
        baseControlModel?.appearance?.tooltip?.teaser?.text.isNullOrBlank()) {
        this.setToGone()
        return
    }
    // apply returns its non-null receiver, so the elvis branch runs only when multiCellModel is
    // null, and the icon is then shown.
    multiCellModel?.apply {
        if (multiCellModel.isMultiCell && multiCellModel.isLastControlInCell) {
            this@setControlHelpIconVisibility.setToVisible()
        } else {
            this@setControlHelpIconVisibility.setToGone()
        }
    } ?: this.setToVisible()
}

/**
 * Resolves the theme's selectableItemBackground to a resource id and sets it as foreground, so the
 * existing background is kept.
 */
fun View.addRipple() {
    val outValue = TypedValue()
    this.context.theme.resolveAttribute(R.attr.selectableItemBackground, outValue, true)
    this.foreground = AppCompatResources.getDrawable(this.context, outValue.resourceId)
}

@SuppressLint("ClickableViewAccessibility")
fun View.setOnVeryLongClickListener(listener: () -> Unit) {
    // Each call installs its own handler and timer.
    this.setOnTouchListener(object : View.OnTouchListener {
        private val longClickDuration = 5000L
        private val handler = Handler(Looper.getMainLooper())

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            event?.let {
                if (it.action == MotionEvent.ACTION_DOWN) {
                    // Fires after the touch has been held for 5 seconds without an ACTION_UP or ACTION_CANCEL.
                    handler.postDelayed({ listener() }, longClickDuration)
                } else if (it.action == MotionEvent.ACTION_UP || it.action == MotionEvent.ACTION_CANCEL) {
                    // Drops every pending callback of this handler, cancelling a hold that has not
                    // yet reached five seconds.
                    handler.removeCallbacksAndMessages(null)
                }
            }
            // Returning false passes each event on to the view's own touch handling.
            return false
        }
    })
}

/**
 * Shows the animated GIF once: the animation stops on its last frame.
 */
fun ImageView.loadGifSingleAnimation(@DrawableRes gifRes: Int) {
    Glide.with(this).asGif().load(gifRes).listener(object : RequestListener<GifDrawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>, isFirstResource: Boolean) = false

        override fun onResourceReady(resource: GifDrawable, model: Any, target: Target<GifDrawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            // Returning false lets Glide go on to display the resource in the view.
            resource.setLoopCount(1)
            return false
        }
    }).into(this)
}
