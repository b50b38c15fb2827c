/*
 * Shows an editable euro amount during onboarding, reformats the input while it is typed and
 * reports the value to the onboarding view model. A NumberEditControlTextParser built from the
 * model's appearance sets the length limit, the allowed characters, the display form and the
 * upload form. The class is itself a TextWatcher that reformats the text and restores the cursor,
 * and a second watcher copies each change into the view model as the currently edited value.
 * Losing focus clears the view model's current model and value and submits the upload value
 * through onInputChange. The Done action clears focus and so sets off that submission.
 */
package de.priraria.steuerphone2020.feature.onboarding.view.controls

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_update.EuroTableDirectInputTotalUpdateValue
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroEditModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.NumberEditControlTextParser
import de.priraria.steuerphone2020.feature.onboarding.IOnBoardingViewModel
import de.priraria.steuerphone2020.global.common.hideKeyboard
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.extensions.setTextWithMorePerformance

class EuroEditControlOnBoarding(
    context: Context,
    private val model: EuroEditModel,
    private val viewModel: IOnBoardingViewModel,
    private val focusListener: ((view: View?) -> Unit)? = null,
    private val isLastEditableControl: Boolean,
) : FrameLayout(context), TextWatcher {

    private var view: View = View.inflate(context, R.layout.control_string_edit_onboarding, this)
    private var editText: AppCompatEditText = view.findViewById<View>(R.id.stringEditText) as AppCompatEditText

    /**
     * Text length and cursor end, recorded in beforeTextChanged and read by afterTextChanged to
     * tell a deletion from an insertion and to place the cursor.
     */
    private var textLengthBefore = 0
    private var selection = 0

    /**
     * Created in initView before setFilter, setValue and setInputType, because each of them reads
     * it.
     */
    private lateinit var euroParser: NumberEditControlTextParser

    init {
        initView()
    }

    private fun initView() {
        (editText.layoutParams as LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
        editText.layoutParams.width = dpToPx(250f)
        (editText.layoutParams as LayoutParams).bottomMargin = dpToPx(8f)
        (editText.layoutParams as LayoutParams).topMargin = dpToPx(3f)
        tag = model.name
        euroParser = NumberEditControlTextParser(model.appearance)

        setFilter()
        // setValue also attaches this class as a text watcher, so the formatting watcher is active
        // from here on, ahead of the anonymous watcher added below.
        setValue()
        setInputType()
        setActionListener()
        setEditTextTypeFace(editText)

        editText.onFocusChangeListener = OnFocusChangeListener { _, yes ->
            if (!yes) {
                setBackgroundUnFocused()
                viewModel.setCurrentlyEditedControlModel(null)
                viewModel.setCurrentlyEditedControlValue(null)
                // The current-edit state is cleared before the value is submitted, together with
                // the model's table row, column and table name.
                viewModel.onInputChange(
                    baseControlModel = model,
                    newValue = getUploadValue(),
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

        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Fires on every change, including the reformatted text written by
                // afterTextChanged, so the view model's current value follows the field while
                // typing.
                viewModel.setCurrentlyEditedControlValue(getUploadValue())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        // Sets the starting background, because the focus listener only reacts to later focus
        // changes.
        if (editText.isFocused) {
            setBackgroundFocused()
        } else {
            setBackgroundUnFocused()
        }
    }

    /**
     * Resets the displayed text from the model value when the typed value (as integer)
     * equals the model value (as integer).
     */
    private fun setValueIfPreviousValueTheSame() {
        // Does nothing when the model value is not a String.
        val previousValue = doubleStringToInt(model.value as? String ?: return)
        val typedValueAsInt =
            doubleStringToInt(euroParser.formatTypingNumber(editText.text?.toString()))
        // The comparison is on whole numbers, so a typed 12,7 matches a stored 12 and the display
        // is reset to the stored value's formatting.
        if (typedValueAsInt == previousValue) {
            setValue()
        }
    }

    private fun doubleStringToInt(doubleString: String): Int {
        return try {
            // A comma separator is turned into a dot first, and toInt truncates toward zero, so
            // "12,7" gives 12 and "-3,9" gives -3.
            doubleString.replace(",", ".").toDouble().toInt()
        } catch (exception: NumberFormatException) {
            0 // invalid input is treated as 0
        }
    }

    private fun setEditTextTypeFace(editText: EditText) {
        val typeface = ResourcesCompat.getFont(context, (R.font.source_sans_pro_regular))
        editText.typeface = typeface
    }

    private fun setValue() {
        val textValue = euroParser.formatServerToDisplay(model.value as? String)
        // The formatting watcher is detached while the server value is written, so the display
        // form is not reformatted as typed input; the anonymous watcher still sees the change.
        editText.removeTextChangedListener(this)
        editText.setText(textValue)
        editText.addTextChangedListener(this)
    }

    private fun setActionListener() {
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Clearing focus first runs the focus listener, which submits the value; only then
                // is the display possibly reset and the keyboard hidden.
                editText.clearFocus()
                setValueIfPreviousValueTheSame()
                hideKeyboard(context, editText)
                focusListener?.invoke(null)
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs, for example moving focus on IME_ACTION_NEXT.
            false
        }
    }

    private fun setFilter() {
        // Caps the input at the parser's maximum length and replaces any filters set in the
        // layout.
        editText.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(euroParser.getMaxLength())
        )
    }

    private fun setInputType() {
        var flagSet = if (euroParser.hasMinus()) {
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
        } else {
            InputType.TYPE_CLASS_NUMBER
        }
        var digitsSet = "0123456789"

        if (euroParser.hasMinus()) {
            digitsSet += "-"
        }

        // Decimals are allowed when either the parser reports them or the appearance allows a
        // decimal place, and both '.' and ',' are accepted.
        if (euroParser.hasDecimal() || model.appearance?.allowDecimalPlace == true) {
            flagSet = flagSet or InputType.TYPE_NUMBER_FLAG_DECIMAL
            digitsSet += ".,"
        }
        editText.inputType = flagSet
        // Limits typed characters to digitsSet, for example "0123456789-.," for a signed decimal
        // field.
        editText.keyListener = DigitsKeyListener.getInstance(digitsSet)
        // Only the last editable control offers Done, which leads to the submit path in
        // setActionListener; the others offer Next.
        if (isLastEditableControl) {
            editText.imeOptions = EditorInfo.IME_ACTION_DONE
        } else {
            editText.imeOptions = EditorInfo.IME_ACTION_NEXT
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // Removed while the formatted string is written so that the write does not run this method
        // again; added back at the end.
        editText.removeTextChangedListener(this)
        s?.toString()?.let {

            val isDelete = textLengthBefore > it.length
            val newString = euroParser.formatTypingNumber(it)
            // A disabled field keeps its raw text, but the cursor is still moved.
            if (editText.isEnabled) {
                editText.setTextWithMorePerformance(newString)
            }

            if (isDelete) {
                // after deleting, the cursor moves one position to the left
                if (selection - 1 >= 0 && selection - 1 <= newString.length) {
                    editText.setSelection(selection - 1)
                } else {
                    editText.setSelection(editText.text.toString().count())
                }
            } else {
                // after adding, the cursor moves one position to the right
                if (selection + 1 > 0 && selection + 1 <= newString.length) {
                    editText.setSelection(selection + 1)
                } else if (selection == newString.length) {
                    editText.setSelection(editText.text.toString().count())
                }
            }
        }
        editText.addTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Recorded before the edit is applied, so afterTextChanged can compare it with the result.
        selection = editText.selectionEnd
        textLengthBefore = s?.length ?: 0
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * This will retrieve the edited value ready for upload in the correct format
     *
     * @return The current value of this control ready for upload to the server. Format
     * depends on the context of the control. The default type is Double, while
     * for direct table input it will be EuroTableDirectInputTotalUpdateValue.
     */
    fun getUploadValue(): Any {
        val valueForUploadingToServer =
            euroParser.getValueForUploadingToServer(editText.text?.toString())
        // Only direct table input wraps the value; every other context uploads the parser's value
        // unchanged.
        return when (model.controlContext) {
            ControlContext.EURO_TABLE_EDIT_DIRECT_INPUT ->
                EuroTableDirectInputTotalUpdateValue(valueForUploadingToServer)
            else -> valueForUploadingToServer
        }
    }

    fun setBackgroundFocused() {
        // A disabled model keeps the disabled drawable and normal elevation even while focused.
        if (model.isEnabled) {
            editText.elevation = resources.getDimension(R.dimen.default_elevation_large)
            editText.background =
                ContextCompat.getDrawable(context, R.drawable.background_edit_focused)
        } else {
            editText.elevation = resources.getDimension(R.dimen.default_elevation_normal)
            editText.background =
                ContextCompat.getDrawable(context, R.drawable.background_edit_disabled)
        }
    }

    fun setBackgroundUnFocused() {
        // Normal elevation applies in both cases, and only the drawable depends on isEnabled.
        editText.elevation = resources.getDimension(R.dimen.default_elevation_normal)
        editText.background = if (model.isEnabled) {
            ContextCompat.getDrawable(context, R.drawable.background_edit)
        } else {
            ContextCompat.getDrawable(context, R.drawable.background_edit_disabled)
        }
    }
}
