/*
 * Hosts a vertical list of input rows built by a DialogInputAdapter inside the binding's scroll
 * view, with an optional Compose row below it for copying a table row. setAdapter attaches the
 * adapter and calls insertAll, which rebuilds every row view and can report when the next layout
 * pass has finished. The other methods forward scrolling, scroll and touch listeners and the
 * screen position to the inner scroll view, and resize the two spacer views at the bottom.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration

import im.StringRes

import text.StyledText

import dimens.Dimensions

import kn.YkpTheme

import viewhelpers.ViewVisibilityHelper

import wn.DialogInputListBinding

import ym.withLabel

class DialogInputListView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val binding = DialogInputListBinding.inflate(LayoutInflater.from(getContext()), this, true)
    val bottomSpacingView = binding.viewBottomSpacing
    val bottomSpacingViewForAutoComplete = binding.viewBottomSpacingAutocomplete
    private var adapter: DialogInputAdapter? = null

    // Current scroll offset of the inner scroll view
    val scollPosition: Int
        get() = binding.scrollView.scrollY

    /**
     * The adapter is attached before its rows are built, and it is stored in the field only after
     * insertAll has returned.
     */
    fun setAdapter(adapter: DialogInputAdapter) {
        adapter.attach(this)
        insertAll(adapter)
        this.adapter = adapter
    }

    fun insertAll(adapter: DialogInputAdapter, finishedListener: () -> Unit = {}) {
        // Rows are rebuilt from scratch. The old rows are removed, then each position from 0 to
        // getItemCount() - 1 gets a view that is created, bound and added in position order.
        binding.container.removeAllViews()

        repeat(adapter.getItemCount()) { viewPosition ->
            val view = adapter.createView(viewPosition)
            adapter.bindView(view, viewPosition)
            binding.container.addView(view)
        }

        // This listener fires only once. It calls finishedListener on the first global layout
        // after this call and then unregisters itself, so each insertAll reports completion at
        // most once.
        binding.container.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    finishedListener()
                    binding.container.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            },
        )
        // Makes sure a layout pass is scheduled so the listener above has a layout to wait for; if
        // a pass is already pending, that one is used.
        if (!binding.container.isLayoutRequested) {
            binding.container.requestLayout()
        }

        // The Compose content is replaced on every call, and it renders nothing when
        // showsCopyTableRow() is false.
        binding.composeView.setContent {
            if (adapter.showsCopyTableRow()) {
                YkpTheme {
                    CopyTableRowView(adapter = adapter)
                }
            }
        }
    }

    fun setBottomSpacingHeight(height: Int) {
        val lp = binding.viewBottomSpacing.layoutParams
        // Negative heights are clamped to 0. The layoutParams are reassigned only when the height
        // actually changes, because reassigning them requests a new layout.
        val newHeight = if (height < 0) 0 else height
        if (lp.height != newHeight) {
            lp.height = newHeight
            binding.viewBottomSpacing.layoutParams = lp
        }
    }

    fun setBottomSpacingForAutoCompleteHeight(height: Int) {
        val layoutParams = bottomSpacingViewForAutoComplete.layoutParams
        // The spacer gets the given height minus the three autocomplete insets. For example, 400
        // px with insets of 16, 8 and 16 px gives 360 px.
        layoutParams.height = height -
            resources.getDimensionPixelSize(Dimensions.autoCompleteTopInset) -
            resources.getDimensionPixelSize(Dimensions.autoCompleteMiddleInset) -
            resources.getDimensionPixelSize(Dimensions.autoCompleteBottomInset)
        bottomSpacingViewForAutoComplete.layoutParams = layoutParams
    }

    fun setScrollStateChangeListener(listener: View.OnScrollChangeListener) {
        binding.scrollView.setOnScrollChangeListener(listener)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setTouchScrollListener(listener: () -> Unit) {
        binding.scrollView.setOnTouchListener(
            object : OnTouchListener {
                private var previousY = 0f
                private var lastY = 0f

                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // Only move events are handled. Other actions are ignored, and returning false
                    // leaves every event to the scroll view's own handling.
                    if (event?.action == MotionEvent.ACTION_MOVE) {
                        lastY = event.y
                        // The listener fires whenever Y differs from the previous move event,
                        // whether the finger moves up or down, and stays silent when Y is
                        // unchanged. Because previousY starts at 0, the first move fires unless it
                        // happens at y 0.
                        when {
                            previousY > lastY -> {
                                listener()
                            }
                            previousY < lastY -> {
                                listener()
                            }
                        }
                        previousY = event.y
                    }
                    return false
                }
            },
        )
    }

    fun scrollContentBy(dx: Int, dy: Int) {
        binding.scrollView.smoothScrollBy(dx, dy)
    }

    /** Scrolls the inner scroll view to [x], [y] with an animation. */
    fun animatedScrollTo(x: Int, y: Int) {
        binding.scrollView.smoothScrollTo(x, y)
    }

    /**
     * Overridden so that scrolling this view moves the inner scroll view instead of the frame
     * itself.
     */
    override fun scrollTo(x: Int, y: Int) {
        binding.scrollView.scrollTo(x, y)
    }

    val yLocationOnScreen: Int
        get() {
            val scrollView = binding.scrollView
            return ViewVisibilityHelper.locationYOnScreen(scrollView)
        }

    @Composable
    fun CopyTableRowView(adapter: DialogInputAdapter) {
        val horizontalPadding = dimensionResource(Dimensions.copyTableRowHorizontalPadding)
        var copyLabel = stringResource(StringRes.copyTableRow)
        val textDecoration = TextDecoration.Underline
        StyledText(
            text = copyLabel,
            modifier = Modifier
                .withLabel(stringResource(StringRes.copyTableRow))
                .padding(
                    start = horizontalPadding,
                    end = horizontalPadding,
                )
                .clickable {
                    adapter.onCopyTableRowClick()
                },
            textDecoration = textDecoration,
        )
    }
}
