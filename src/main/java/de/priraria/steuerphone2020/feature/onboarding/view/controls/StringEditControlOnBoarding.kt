/*
 * Shows one editable text of an onboarding question and reports it to the view model at two
 * points. Each keystroke updates the currently edited value, and losing focus clears the current
 * control and value and then submits the whole text through onInputChange. The keyboard's done key
 * ends editing by clearing focus, which takes the same losing-focus path.
 */
package de.priraria.steuerphone2020.feature.onboarding.view.controls

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.StringEditModel
import de.priraria.steuerphone2020.feature.onboarding.IOnBoardingViewModel
import de.priraria.steuerphone2020.global.common.hideKeyboard
import de.priraria.steuerphone2020.global.extensions.dpToPx

/**
 * A text field of an onboarding question, like EuroEditControlOnBoarding but for plain text: the
 * typed text is sent as it is when the field loses focus.
 */
class StringEditControlOnBoarding(
    context: Context,
    private val model: StringEditModel,
    private val viewModel: IOnBoardingViewModel,
    private val focusListener: ((view: View?) -> Unit)? = null,
    private val isLastEditableControl: Boolean,
) : FrameLayout(context) {

    /**
     * With this view as root, View.inflate attaches the layout and returns the root, so view is
     * this control itself.
     */
    private var view: View = View.inflate(context, R.layout.control_string_edit_onboarding, this)
    private var editText: AppCompatEditText = view.findViewById<View>(R.id.stringEditText) as AppCompatEditText

    /**
     * The field's layout params must be FrameLayout's, or the casts below throw.
     */
    init {
        (editText.layoutParams as LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
        editText.layoutParams.width = dpToPx(250f)
        (editText.layoutParams as LayoutParams).bottomMargin = dpToPx(8f)
        (editText.layoutParams as LayoutParams).topMargin = dpToPx(3f)
        tag = model.name
        editText.typeface = ResourcesCompat.getFont(context, R.font.source_sans_pro_regular)
        // A value that is not a String, or null, leaves the field empty; the watcher is added
        // later, so this initial text is not reported as an edit.
        editText.setText(model.value as? String)
        // Only the last editable control ends with done; the others move on with next, which also
        // takes focus away and so submits.
        editText.imeOptions = if (isLastEditableControl) EditorInfo.IME_ACTION_DONE else EditorInfo.IME_ACTION_NEXT

        editText.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                setBackgroundUnFocused()
                // The current control and value are cleared before the submit, so the view model
                // no longer sees this field as being edited when onInputChange runs.
                viewModel.setCurrentlyEditedControlModel(null)
                viewModel.setCurrentlyEditedControlValue(null)
                // Submits "" when the field has no text.
                viewModel.onInputChange(
                    baseControlModel = model,
                    newValue = editText.text?.toString() ?: "",
                    tableRowIndex = model.indexModel.tableRowIndex,
                    tableColIndex = model.indexModel.tableColIndex,
                    tableName = model.indexModel.tableName,
                    controlContext = model.controlContext
                )
            } else {
                viewModel.setCurrentlyEditedControlModel(model)
                setBackgroundFocused()
                focusListener?.invoke(editText)
            }
        }

        // Keeps the view model's current value in step with every keystroke while the field has
        // focus.
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setCurrentlyEditedControlValue(s?.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Clearing focus runs the losing-focus path above, so done submits the text before
                // the keyboard is hidden.
                editText.clearFocus()
                hideKeyboard(context, editText)
                focusListener?.invoke(null)
            }
            // Unconsumed, so the editor's own handling of the action still runs.
            false
        }

        if (editText.isFocused) setBackgroundFocused() else setBackgroundUnFocused()
    }

    /**
     * A disabled model shows the disabled drawable at normal elevation even while focused.
     */
    fun setBackgroundFocused() {
        editText.elevation = resources.getDimension(
            if (model.isEnabled) R.dimen.default_elevation_large else R.dimen.default_elevation_normal
        )
        editText.background = ContextCompat.getDrawable(
            context, if (model.isEnabled) R.drawable.background_edit_focused else R.drawable.background_edit_disabled
        )
    }

    fun setBackgroundUnFocused() {
        editText.elevation = resources.getDimension(R.dimen.default_elevation_normal)
        editText.background = ContextCompat.getDrawable(
            context, if (model.isEnabled) R.drawable.background_edit else R.drawable.background_edit_disabled
        )
    }
}
