/*
 * Turns the inherited string editor into a multi-line text box four lines tall whose content
 * scrolls vertically. initControl runs the parent setup first. It then pins text to the top, sizes
 * the height from the line height, installs the length filter and sets up scrolling. setInputType
 * switches the keyboard to multi-line entry, and handleTouchEvents stops the enclosing scroll view
 * from taking touches while the box is pressed. maxLength is overridden to Integer.MAX_VALUE, so
 * the length filter does not restrict entry in practice.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.widget.Scroller
import de.priraria.steuerphone2020.feature.dialog_input.IControlView
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputListAdapter
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MultiCellModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.hasShowablePlausi
import de.priraria.steuerphone2020.global.extensions.dpToPx

/**
 * A container that shows a string box
 */
class EditBoxViewContainer(viewModel: IDialogInputViewModel, controlWidth: Int?, controlWeight: Float?, isInSubButtonBlock: Boolean?, dialogInputListAdapter: DialogInputListAdapter, context: Context, blockHasIndent: Boolean, isLastFocusableControlInDialog: Boolean, multiCellModel: MultiCellModel?) : StringEditViewContainer(viewModel, controlWidth, controlWeight, isInSubButtonBlock, dialogInputListAdapter, context, blockHasIndent, isLastFocusableControlInDialog, multiCellModel), IControlView {

    companion object {
        private const val PADDING_BORDER = 5
        private const val LINES_COUNT = 4
    }

    override fun initControl(model: BaseControlModel) {
        super.initControl(model)
        editText.gravity = Gravity.TOP
        // Example: a lineHeight of 50 px gives 4 × 50 = 200 px, plus 5 dp converted by dpToPx,
        // which is 10 px at density 2, for a total of 210 px.
        val height = editText.lineHeight * LINES_COUNT + PADDING_BORDER.dpToPx(context)
        // Changes the existing layoutParams in place, so they must already be set, or this line
        // throws.
        editText.layoutParams.height = height
        setMaxLength()
        setScrollBehavior()
    }

    override fun setInputType() {
        editText.setSingleLine(false)
        // NO_EXTRACT_UI keeps the fullscreen landscape editor away, and NO_ENTER_ACTION makes
        // Enter insert a newline instead of firing an editor action.
        editText.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_ENTER_ACTION
        editText.inputType = InputType.TYPE_CLASS_TEXT or
                InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE or
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
    }

    private fun setScrollBehavior() {
        // The Scroller adds fling animation, and ScrollingMovementMethod lets the text scroll
        // inside the fixed height.
        editText.setScroller(Scroller(context))
        editText.isVerticalScrollBarEnabled = true
        editText.movementMethod = ScrollingMovementMethod()
    }

    /*
     * As editboxes are nested in scrollviews, the default behavior while touching the view propagates to the scrollview. To prevent
     * this the parent view is prevented to consume the touch.
     */
    override fun handleTouchEvents() {
        // The parent is blocked from intercepting on every event, so drag moves within the gesture
        // scroll the text rather than the surrounding list.
        editText.setOnTouchListener { view, motionEvent ->
            editText.parent.requestDisallowInterceptTouchEvent(true)
            // Only when the finger lifts does the box request focus and hand touch interception
            // back to the parent.
            if (motionEvent?.action == MotionEvent.ACTION_UP) {
                // hasShowablePlausi is checked on each tap, so the model's state at that moment is
                // used.
                controlRequestsFocus(editText, getTagAsString(), true, false, model.hasShowablePlausi(), true, null)
                editText.parent.requestDisallowInterceptTouchEvent(false)
            }
            // We want the listener to return false so that the OnClickListener gets the click events as well.
            false
        }
    }

    private fun setMaxLength() {
        val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        // Assigning a new array replaces any filters set before, including ones from the parent
        // class.
        editText.filters = filters
    }

    /**
     * With Integer.MAX_VALUE the LengthFilter sets no practical limit on input.
     */
    override val maxLength: Int
        get() {
            return Integer.MAX_VALUE
        }
}
