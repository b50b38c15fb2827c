/*
 * Provides an onboarding text field with a filterable suggestion list (the whisper list), driven
 * directly by an IOnBoardingViewModel rather than by data binding. Construction inflates the
 * layout, and initView fixes sizes and calls initControl, which sets up the adapter, headers,
 * parser, input type, filters, formatter and initial text from the AutoCompleteEditModel. While
 * the field is edited, one watcher pushes getUploadValue to the view model on each change, and
 * another reformats pattern-based input and filters the suggestions. Gaining focus shows the
 * keyboard and the list; losing focus fills numeric defaults, reports the value through
 * onInputChange when the control is enabled, and hides the list.
 */
package de.priraria.steuerphone2020.feature.onboarding.view.controls

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Filter
import android.widget.Filterable
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DataTableRow
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.view.NeedsValidationOnLoseFocus
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AutoCompleteEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AutoCompleteEditValueModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AutoCompleteInputType
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AutocompleteEditValueCellModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationEventRequestedModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.AutoCompleteEditControlTextParser
import de.priraria.steuerphone2020.feature.onboarding.IOnBoardingViewModel
import de.priraria.steuerphone2020.global.common.hideKeyboard
import de.priraria.steuerphone2020.global.common.showKeyboard
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.extensions.fromHtml
import de.priraria.steuerphone2020.global.extensions.highlightMatchingTextIn
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.util.EditInputFilter

import java.util.Locale

import timber.log.Timber

/**
 * Control for AutoCompleteEdit view with onboarding functionalities but without binding
 */
class AutoCompleteEditControlOnBoarding(context: Context, private val model: AutoCompleteEditModel, private val viewModel: IOnBoardingViewModel) : RelativeLayout(context) {
    /**
     * Characters the integer key listener lets through; no sign or separator is among them, so
     * neither can be typed.
     */
    private val digitsKeyListenerAcceptedChars = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9')

    private val digitsKeyListenerInputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED

    /**
     * Same as the integer set plus '.', the only decimal separator that can be typed; getTextValue
     * turns it into ',' for the text part of the value.
     */
    private val doubleKeyListenerAcceptedChars = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.')

    private val doubleKeyListenerInputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL

    /**
     * Assigned in initControl from its parameter, while several methods still read the
     * constructor's model; the two are the same object unless initControl is called again with
     * another one.
     */
    private lateinit var autoCompleteEditModel: AutoCompleteEditModel
    /**
     * Reset to null each time onFocusGained runs.
     */
    private var dialogNavigationEventRequested: DialogNavigationEventRequestedModel? = null
    /**
     * Starts as MANUAL. It becomes WHISPERLIST when a suggestion row is tapped, and typing text
     * that differs from that row resets it to MANUAL. getUploadValue returns the row's cells only
     * in the WHISPERLIST state.
     */
    private lateinit var autoCompleteInputType: AutoCompleteInputType
    /**
     * Built from the pattern parts in initControl; the formatter uses it to reshape text, and
     * getMaxLength uses its lengthOfPattern.
     */
    private lateinit var parser: AutoCompleteEditControlTextParser
    /**
     * Limit used when the pattern model gives no maxLength, or when a special-case pattern has no
     * parts.
     */
    private val defaultMaxLength: Int = 256
    /**
     * View.inflate with a root attaches the layout to this control and returns the root, so every
     * findViewById below searches this control. Being declared before init, it is set before
     * initView runs.
     */
    private val view = inflate(context, R.layout.control_autocomplete_edit, this)
    private lateinit var whisperListRecyclerView: RecyclerView

    /**
     * Row last tapped in the suggestion list, or null until a tap.
     */
    private var selectedWhisperListItem: DataTableRow? = null
    private lateinit var cardViewContainer : MaterialCardView
    private lateinit var whisperListColumnHeadersContainer: LinearLayout
    private lateinit var whisperListHeaderColumnOne: TextView
    private lateinit var whisperListHeaderColumnTwo: TextView

    /**
     * Stays null when the model has no suggestions, so every use goes through a safe call.
     */
    private var whisperListAdapter: WhisperListAdapter? = null

    private lateinit var editText: AppCompatEditText
    // The filters the field had before setFilter first ran; each setFilter starts again from them.
    private val filtersBeforeSetFilter: Array<InputFilter> by lazy { editText.filters }

    /**
     * Runs after the property initializers above, so the layout is already inflated when initView
     * looks up its children.
     */
    init {
        initView()
    }

    /**
     * Looks up the child views, overrides the layout's sizes and margins (250dp wide, centred),
     * hides the help icon, and configures the control. It then installs the focus listener and the
     * value watcher. initControl has to run before the listeners, because both read state that it
     * sets.
     */
    fun initView() {

        editText = view.findViewById(R.id.autoCompleteEditText)
        whisperListRecyclerView = view.findViewById(R.id.whisperListRecyclerView)
        cardViewContainer = view.findViewById(R.id.cardViewContainer)

        whisperListColumnHeadersContainer = view.findViewById(R.id.whisperListColumnHeadersContainer)
        whisperListHeaderColumnOne = view.findViewById(R.id.whisperListHeaderColumn1TextView)
        whisperListHeaderColumnTwo = view.findViewById(R.id.whisperListHeaderColumn2TextView)

        (editText.layoutParams as RelativeLayout.LayoutParams).addRule(CENTER_HORIZONTAL)
        editText.layoutParams.width = dpToPx(250f)
        (editText.layoutParams as RelativeLayout.LayoutParams).bottomMargin = dpToPx(8f)
        (editText.layoutParams as RelativeLayout.LayoutParams).topMargin = dpToPx(3f)
        cardViewContainer.layoutParams.width = dpToPx(250f)
        (cardViewContainer.layoutParams as RelativeLayout.LayoutParams).bottomMargin = dpToPx(32f)
        (cardViewContainer.layoutParams as RelativeLayout.LayoutParams).addRule(CENTER_HORIZONTAL)

        // Only horizontal padding is applied; top and bottom become 0.
        editText.setPadding(resources.getDimension(R.dimen.control_edit_content_padding).toInt(), 0, resources.getDimension(R.dimen.control_edit_content_padding).toInt(), 0)
        view.findViewById<AppCompatImageView>(R.id.iconHelp).setToGone()
        setHint()
        initControl(model)

        // Gaining focus registers this control as the one being edited, then shows the keyboard
        // and the list through onFocusGained. Losing focus clears the view model's current control
        // and value first, and onFocusCleared then reports the final value and hides the list.
        editText.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    viewModel.setCurrentlyEditedControlModel(model)
                    setBackgroundFocused()
                    placeCursorAtEnd()
                    onFocusGained(null, true)
                } else {
                    viewModel.setCurrentlyEditedControlModel(null)
                    viewModel.setCurrentlyEditedControlValue(null)
                    setBackgroundUnFocused()
                    placeCursorAtStart()
                    onFocusCleared(true)
                }
            }
        }
        // Matches the background to the current focus, because the listener only reacts to later
        // focus changes.
        if (editText.isFocused) {
            setBackgroundFocused()
        } else {
            setBackgroundUnFocused()
        }
        // Pushes the current value on every text change, including the setText calls from setValue
        // and from a tapped suggestion row.
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                viewModel.setCurrentlyEditedControlValue(getUploadValue())
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Throws ClassCastException for any model that is not an AutoCompleteEditModel. The parser is
     * built before setFilter because getMaxLength reads parser.lengthOfPattern. The formatter is
     * installed before setValue, so the initial text already passes through pattern formatting.
     */
    fun initControl(model: BaseControlModel) {
        autoCompleteEditModel = model as AutoCompleteEditModel
        setUpWhisperList()
        setWhisperListColumnHeaders()
        parser = AutoCompleteEditControlTextParser(autoCompleteEditModel.appearance?.patternModel?.patternParts)
        autoCompleteInputType = AutoCompleteInputType.MANUAL
        setInputType()
        setFilter()
        setTextChangeFormatter()
        setValue()
        setEditTextTypeFace(editText)
    }

    private fun setEditTextTypeFace(editText: EditText) {
        editText.typeface = ResourcesCompat.getFont(context, R.font.source_sans_pro_regular)
    }

    @Suppress("UNCHECKED_CAST")
    private fun setUpWhisperList() {
        val whisperList = autoCompleteEditModel.whisperList

        if (whisperList.isNullOrEmpty()) {
            return
        }
        // The cast keeps the model's own list object rather than a copy, so adapter.clear()
        // empties the model's whisper list too. A List that is not an ArrayList fails here with
        // ClassCastException.
        whisperListAdapter = WhisperListAdapter(context, R.layout.autocomplete_list_item_multi_col, whisperList as ArrayList)
        // A new LinearLayoutManager is attached on each call.
        whisperListRecyclerView.layoutManager = LinearLayoutManager(whisperListRecyclerView.context)
        whisperListRecyclerView.adapter = whisperListAdapter
        whisperListRecyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // keep scrolling parents from taking over while the list is scrolled
                if (e.action == MotionEvent.ACTION_MOVE) {
                    rv.parent?.requestDisallowInterceptTouchEvent(true)
                }
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }
        })
        // Re-evaluates the headers after each notifyDataSetChanged from publishResults. For
        // example, text that matches no row gives itemCount 0 and hides the headers even while the
        // field has focus.
        whisperListAdapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                changeWhisperListColumnHeadersVisibility(
                        editText.hasFocus() && ((whisperListAdapter?.itemCount ?: 0) > 0) && shouldShowWhisperlistColumnHeaders()
                )
            }
        })
        // Sizes the list for the full, unfiltered item count; filtering resizes it later.
        setDropdownListHeight(whisperList.size)
    }

    /**
     * Empties the shared allItems list and forgets the selected row. The list on screen only
     * changes at the next filter pass.
     */
    private fun clearWhisperList() {
        whisperListAdapter?.clear()
        selectedWhisperListItem = null
    }

    /**
     * Column captions 0 and 1 are set as text, and each header gets width 0 with the weight from
     * whisperListColumnLayoutParams, so the headers line up with the row columns in
     * onBindViewHolder. This needs at least two layout-param entries.
     */
    private fun setWhisperListColumnHeaders() {
        if (shouldShowWhisperlistColumnHeaders()) {
            whisperListHeaderColumnOne.text = autoCompleteEditModel.whisperListColumnCaptions!![0].text
            whisperListHeaderColumnTwo.text = autoCompleteEditModel.whisperListColumnCaptions!![1].text

            val colOneLayoutParams = autoCompleteEditModel.whisperListColumnLayoutParams[0]
            this.whisperListHeaderColumnOne.layoutParams = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT, colOneLayoutParams)

            val colTwoLayoutParams = autoCompleteEditModel.whisperListColumnLayoutParams[1]
            this.whisperListHeaderColumnTwo.layoutParams = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT, colTwoLayoutParams)
        }
    }

    private fun changeWhisperListColumnHeadersVisibility(visible: Boolean) {
        whisperListColumnHeadersContainer.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Showing the list moves the bottom spacing from the edit text's margin to this control's
     * padding, so the list sits directly under the field. Hiding it restores the 8dp margin set in
     * initView.
     */
    private fun changeWhisperListVisibility(hasFocus: Boolean) {
        if (hasFocus) {
            setPadding(paddingLeft, paddingTop, paddingRight, resources.getDimensionPixelSize(R.dimen.whisperlist_bottom_margin))
            (editText.layoutParams as RelativeLayout.LayoutParams).bottomMargin = dpToPx(0f)
            whisperListRecyclerView.setToVisible()
        } else {
            setPadding(paddingLeft, paddingTop, paddingRight, 0)
            (editText.layoutParams as RelativeLayout.LayoutParams).bottomMargin = dpToPx(8f)
            whisperListRecyclerView.setToGone()
        }
        // Headers appear only with focus; the adapter observer may hide them again once filtering
        // leaves no rows.
        changeWhisperListColumnHeadersVisibility(hasFocus && shouldShowWhisperlistColumnHeaders())
    }

    /**
     * At least two captions are required because captions 0 and 1 are indexed directly.
     */
    private fun shouldShowWhisperlistColumnHeaders(): Boolean {
        val whisperListColumnCaptions = autoCompleteEditModel.whisperListColumnCaptions

        // only show headers if we have any and if the models whisperlist is not empty
        return (!whisperListColumnCaptions.isNullOrEmpty() &&
                !autoCompleteEditModel.whisperList.isNullOrEmpty() &&
                whisperListColumnCaptions.size >= 2)
    }

    /**
     * Takes effect only once a caller invokes it; initView does not. Returning false keeps the
     * normal touch handling (focus, cursor). Select-all on finger-up is skipped for
     * pattern-formatted fields, whose cursor the formatter positions.
     */
    fun handleTouchEvents() {
        editText.setOnTouchListener { _, event ->
            if (event != null && event.action == MotionEvent.ACTION_UP) {
                if (!hasSpecialCases()) {
                    editText.selectAll()
                }
            }
            false
        }
    }

    /**
     * Normalises the model value by control type. Integer "12.7" becomes 12.7, then 12, then "12".
     * Double "3" becomes "3.0". Unparsable text such as "abc" falls back to "0" or "0.0". A value
     * that is not a String gives null, which leaves the field empty.
     */
    fun setValue() {
        var value = when (autoCompleteEditModel.type) {
            ControlTypeResult.AutoCompleteStringEdit -> (autoCompleteEditModel.value as? String)
            ControlTypeResult.AutoCompleteIntegerEdit -> try {
                (autoCompleteEditModel.value as? String)?.toDouble()?.toInt()?.toString()
            } catch (e: NumberFormatException) {
                Timber.e(e)
                AUTOCOMPLETE_INTEGER_EDIT_DEFAULT_VALUE
            }
            ControlTypeResult.AutoCompleteDoubleEdit -> try {
                (autoCompleteEditModel.value as? String)?.toDouble()?.toString()
            } catch (e: NumberFormatException) {
                Timber.e(e)
                AUTOCOMPLETE_DOUBLE_EDIT_DEFAULT_VALUE
            }
            else -> null
        }
        // Decodes HTML in the value (entities, markup) to plain text before comparing.
        value = value?.fromHtml()?.toString()
        // Writes only when the text differs, so unchanged values fire no watchers and keep the
        // cursor where it is.
        if (editText.text.toString() != value) {
            editText.setText(value)
        }

        // The success icon marks a non-empty field; an empty one has no compound drawables.
        if (editText.text.isNullOrEmpty()) {
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_success_mini, 0)
        }

        setContentDescription()
    }

    /**
     * The model name also serves as the tag in getTagAsString.
     */
    fun setContentDescription() {
        editText.contentDescription = autoCompleteEditModel.name
    }

    /**
     * Returns the inner edit text, not this layout; getBackgroundView returns the layout.
     */
    fun getRootControlView(): View {
        return editText
    }

    fun setViewTag(value: Any) {
        tag = value
    }

    /**
     * Enabled fields get large elevation and a focused drawable chosen by due state. Disabled
     * fields get normal elevation and the same disabled drawables as when unfocused.
     */
    fun setBackgroundFocused() {
        if (model.isEnabled) {
            editText.elevation = resources.getDimension(R.dimen.default_elevation_large)
            editText.background = when (model.dueState) {
                DueState.VAST -> ContextCompat.getDrawable(context, R.drawable.background_edit_focused_state_vast)
                DueState.DUE -> ContextCompat.getDrawable(context, R.drawable.background_edit_focused_state_due)
                else -> ContextCompat.getDrawable(context, R.drawable.background_edit_focused)
            }
        } else {
            editText.elevation = resources.getDimension(R.dimen.default_elevation_normal)
            editText.background = when (model.dueState) {
                DueState.VAST -> ContextCompat.getDrawable(context, R.drawable.background_edit_disabled_state_vast)
                DueState.DUE -> ContextCompat.getDrawable(context, R.drawable.background_edit_disabled_state_due)
                else -> ContextCompat.getDrawable(context, R.drawable.background_edit_disabled)
            }
        }
    }

    /**
     * Elevation is reset to normal before the drawable is chosen, undoing the large elevation from
     * the focused state.
     */
    fun setBackgroundUnFocused() {
        editText.elevation = resources.getDimension(R.dimen.default_elevation_normal)
        if (model.isEnabled) {
            editText.background = when (model.dueState) {
                DueState.VAST -> ContextCompat.getDrawable(context, R.drawable.background_edit_state_vast)
                DueState.DUE -> ContextCompat.getDrawable(context, R.drawable.background_edit_state_due)
                else -> ContextCompat.getDrawable(context, R.drawable.background_edit)
            }
        } else {
            editText.background = when (model.dueState) {
                DueState.VAST -> ContextCompat.getDrawable(context, R.drawable.background_edit_disabled_state_vast)
                DueState.DUE -> ContextCompat.getDrawable(context, R.drawable.background_edit_disabled_state_due)
                else -> ContextCompat.getDrawable(context, R.drawable.background_edit_disabled)
            }
        }
    }

    /**
     * Sets the due-state look regardless of model.dueState; the next setBackgroundFocused or
     * setBackgroundUnFocused call goes back to the model's state.
     */
    fun setDueStateMark(focused: Boolean, enabled: Boolean) {
        if (enabled) {
            if (focused) {
                editText.background = ContextCompat.getDrawable(context, R.drawable.background_edit_focused_state_due)
            } else {
                editText.background = ContextCompat.getDrawable(context, R.drawable.background_edit_state_due)
            }
        } else {
            editText.background = ContextCompat.getDrawable(context, R.drawable.background_edit_disabled_state_due)
        }
    }

    /**
     * Vast-state counterpart of setDueStateMark, with the same override behaviour.
     */
    fun setVastStateMark(focused: Boolean, enabled: Boolean) {
        if (enabled) {
            if (focused) {
                editText.background = ContextCompat.getDrawable(context, R.drawable.background_edit_focused_state_vast)
            } else {
                editText.background = ContextCompat.getDrawable(context, R.drawable.background_edit_state_vast)
            }
        } else {
            editText.background = ContextCompat.getDrawable(context, R.drawable.background_edit_disabled_state_vast)
        }
    }

    fun getBackgroundView(): View {
        return this
    }

    fun getTagAsString(): String {
        return model.name
    }

    /**
     * Example for the manual branch with dataTableColCount 3, fromSelectCol 1 and integer text
     * "42": the cells are (null,null), (42,"42"), (null,null). If fromSelectCol is outside 0 until
     * the column count, no cell gets the text. The row branch copies every cell of the tapped row,
     * but only while the text is non-empty.
     */
    fun getUploadValue(): Any {
        val cells = arrayListOf<AutocompleteEditValueCellModel>()
        if (autoCompleteInputType == AutoCompleteInputType.WHISPERLIST && editText.text.toString().isNotEmpty() && selectedWhisperListItem != null) {
            selectedWhisperListItem?.cells?.forEach { cell ->
                cells.add(AutocompleteEditValueCellModel(cell.value, cell.text))
            }
        } else {
            for (i in 0 until autoCompleteEditModel.dataTableColCount) {
                if (i == autoCompleteEditModel.fromSelectCol) {
                    cells.add(AutocompleteEditValueCellModel(getTypedValue(), getTextValue()))
                } else {
                    cells.add(AutocompleteEditValueCellModel(null, null))
                }
            }
        }

        return AutoCompleteEditValueModel(cells)
    }

    /**
     * When called from outside without focus, requestFocus fires the focus listener, which runs
     * this method again with isShowKeyboard true before this call continues. The list is shown
     * only when the model has suggestions.
     */
    fun onFocusGained(lastFocusedView: View?, isShowKeyboard: Boolean) {
        dialogNavigationEventRequested = null
        if (!editText.hasFocus()) {
            editText.requestFocus()
        }
        if (isShowKeyboard) {
            showKeyboard(context, editText)
        } else {
            hideKeyboard(context, lastFocusedView)
        }
        changeWhisperListVisibility(!autoCompleteEditModel.whisperList.isNullOrEmpty())
    }

    /**
     * Empty integer or double fields are filled with "0" or "0.0" before reporting; empty string
     * fields stay empty. The value goes to onInputChange only for enabled controls, together with
     * the model's table coordinates. The result is always YES.
     */
    fun onFocusCleared(hideKeyboardExplicit: Boolean): NeedsValidationOnLoseFocus {
        setBackgroundUnFocused()
        if (hideKeyboardExplicit) {
            hideKeyboard(context, this)
        }
        if (editText.text.isNullOrEmpty()) {
            editText.setText(when (autoCompleteEditModel.type) {
                ControlTypeResult.AutoCompleteIntegerEdit -> AUTOCOMPLETE_INTEGER_EDIT_DEFAULT_VALUE
                ControlTypeResult.AutoCompleteDoubleEdit -> AUTOCOMPLETE_DOUBLE_EDIT_DEFAULT_VALUE
                else -> editText.text
            })
        }
        if (model.isEnabled) {
            viewModel.onInputChange(autoCompleteEditModel, getUploadValue(),
                    tableRowIndex = model.indexModel.tableRowIndex,
                    tableColIndex = model.indexModel.tableColIndex,
                    tableName = model.indexModel.tableName,
                    controlContext = model.controlContext)
        }
        editText.clearFocus()
        changeWhisperListVisibility(false)
        return NeedsValidationOnLoseFocus.YES
    }

    /**
     * Integer text must parse as a whole number, so "12.5" fails. Double text accepts a comma, so
     * "3,5" gives 3.5. Any parse failure is logged and yields "" instead of a number.
     */
    private fun getTypedValue(): Any {
        return try {
            when (autoCompleteEditModel.type) {
                ControlTypeResult.AutoCompleteStringEdit -> editText.text.toString()
                ControlTypeResult.AutoCompleteIntegerEdit -> editText.text.toString().toInt()
                ControlTypeResult.AutoCompleteDoubleEdit -> editText.text.toString().replace(",", ".").toDouble()
                else -> editText.text.toString()
            }
        } catch (e: NumberFormatException) {
            Timber.e(e)
            ""
        }
    }

    /**
     * Counterpart of getTypedValue for display: integer "007" gives "7", and double "3.5" gives
     * "3,5". Parse failures give "".
     */
    private fun getTextValue(): String {
        return try {
            when (autoCompleteEditModel.type) {
                ControlTypeResult.AutoCompleteStringEdit -> editText.text.toString()
                ControlTypeResult.AutoCompleteIntegerEdit -> editText.text.toString().toInt().toString()
                ControlTypeResult.AutoCompleteDoubleEdit -> editText.text.toString().replace(".", ",")
                else -> editText.text.toString()
            }
        } catch (e: NumberFormatException) {
            Timber.e(e)
            ""
        }
    }

    /**
     * Runs on focus gain so that typing continues after the existing text.
     */
    private fun placeCursorAtEnd() {
        val txtLength = editText.text?.length ?: 0
        editText.setSelection(txtLength)
    }

    /**
     * Runs on focus loss so that the beginning of long text is visible.
     */
    private fun placeCursorAtStart() {
        editText.setSelection(0)
    }

    private fun setFilter() {
        // Appends to the field's own filters (not to those of an earlier initControl). The length
        // limit comes first, then the IBAN filters.
        editText.filters = filtersBeforeSetFilter
        editText.filters += InputFilter.LengthFilter(getMaxLength())
        // Filters run in array order, so text is upper-cased before the IBAN filter sees it.
        if (hasIban()) {
            editText.filters += InputFilter.AllCaps()
            editText.filters += EditInputFilter.getInstance(EditInputFilter.Types.IBAN)
        }
    }

    /**
     * String fields with the IBAN pattern use the visible-password variation; others capitalise
     * sentences. For numeric types the custom key listener supplies both the accepted characters
     * and the input type. Any other control type throws, so initControl fails for it.
     */
    private fun setInputType() {
        when (autoCompleteEditModel.type) {
            ControlTypeResult.AutoCompleteStringEdit -> {
                if (hasIban()) {
                    editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                } else {
                    editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                }
            }
            ControlTypeResult.AutoCompleteIntegerEdit -> {
                // API 26 and above use the locale constructor, older versions the deprecated
                // no-argument one; both override the same two members.
                editText.keyListener = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    object : DigitsKeyListener(Locale.GERMAN) {
                        override fun getInputType() = digitsKeyListenerInputType

                        override fun getAcceptedChars() = digitsKeyListenerAcceptedChars
                    }
                } else {
                    @Suppress("DEPRECATION")
                    object : DigitsKeyListener() {
                        override fun getInputType() = digitsKeyListenerInputType

                        override fun getAcceptedChars() = digitsKeyListenerAcceptedChars
                    }
                }
            }
            ControlTypeResult.AutoCompleteDoubleEdit -> {
                editText.keyListener = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    object : DigitsKeyListener(Locale.GERMAN) {
                        override fun getInputType() = doubleKeyListenerInputType

                        override fun getAcceptedChars() = doubleKeyListenerAcceptedChars
                    }
                } else {
                    @Suppress("DEPRECATION")
                    object : DigitsKeyListener() {
                        override fun getInputType() = doubleKeyListenerInputType

                        override fun getAcceptedChars() = doubleKeyListenerAcceptedChars
                    }
                }
            }
            else -> throw IllegalArgumentException("Error in setInputType(): autoCompleteEditModel.type can be only AutoCompleteStringEdit, AutoCompleteIntegerEdit or AutoCompleteDoubleEdit")
        }
    }

    /**
     * Adds a second watcher each time initControl runs.
     */
    private fun setTextChangeFormatter() {
        editText.addTextChangedListener(AutoCompleteStringEditTextChangeListener(editText, parser))
    }

    /**
     * Inner class because it reads and resets the outer autoCompleteInputType and
     * selectedWhisperListItem.
     */
    private inner class AutoCompleteStringEditTextChangeListener(val editText: AppCompatEditText, val parser: AutoCompleteEditControlTextParser) : TextWatcher {
        var textBefore: String? = null
        var selectionBefore: Int? = null

        /**
         * For pattern fields it detaches itself while rewriting, so clear and append do not call
         * it back; the value watcher still fires for both. If there are no pattern parts it
         * returns before detaching and leaves the text as typed.
         */
        override fun afterTextChanged(editable: Editable?) {
            if (hasSpecialCases()) {
                val patternParts = autoCompleteEditModel.appearance?.patternModel?.patternParts ?: return
                val listener = this
                editText.removeTextChangedListener(listener)
                val text = parser.parseTypingToDisplay(editable?.toString())
                // The cursor position is derived from the text and cursor captured in
                // beforeTextChanged, compared with the reformatted text.
                val selection = parser.getSelection(textBefore, text, selectionBefore)
                editText.text?.clear()
                editText.append(text)
                editText.setSelection(selection)

                editText.addTextChangedListener(listener)
            }
        }

        /**
         * Captures the pre-edit text and cursor, which afterTextChanged needs for getSelection.
         */
        override fun beforeTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            textBefore = sequence?.toString()
            selectionBefore = editText.selectionEnd
        }

        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            // A tapped row's setText produces text equal to that row's fromSelectCol cell, so the
            // state stays WHISPERLIST; any other text reverts it to MANUAL.
            if (sequence?.toString() != selectedWhisperListItem?.cells?.getOrNull(autoCompleteEditModel.fromSelectCol)?.text) {
                autoCompleteInputType = AutoCompleteInputType.MANUAL
            }
            // Filtering runs asynchronously, so the list updates after this call returns.
            whisperListAdapter?.filter?.filter(sequence)
        }
    }

    /**
     * allItems is the model's own list. filteredItems starts as that same list and is replaced by
     * each filter result.
     */
    inner class WhisperListAdapter(private val context: Context, private val resourceId: Int, var allItems: ArrayList<DataTableRow>) :
            RecyclerView.Adapter<WhisperListAdapter.WhisperListItemViewHolder>(), Filterable {

        private var filteredItems: List<DataTableRow> = allItems
        /**
         * Last filter query, which onBindViewHolder highlights in each cell.
         */
        var text: String = ""

        fun clear() {
            allItems.clear()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WhisperListItemViewHolder {
            val view = LayoutInflater.from(context).inflate(resourceId, parent, false)
            return WhisperListItemViewHolder(view)
        }

        override fun getItemCount(): Int {
            return this.filteredItems.size
        }

        /**
         * Rows must have non-null cells, and each shown cell must have non-null text. Rows with
         * one cell hide the second column; others show only cells 0 and 1, weighted like the
         * headers.
         */
        override fun onBindViewHolder(holder: WhisperListItemViewHolder, position: Int) {
            val item = filteredItems[position]
            if (item.cells?.size!! < 2) {
                holder.whisperListColumnOneText.text = text.highlightMatchingTextIn(item.cells[0].text!!)
                holder.whisperListColumnTwoText.visibility = View.GONE
            } else {
                holder.whisperListColumnOneText.layoutParams = LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        autoCompleteEditModel.whisperListColumnLayoutParams[0])

                holder.whisperListColumnTwoText.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, autoCompleteEditModel.whisperListColumnLayoutParams[1])

                holder.whisperListColumnOneText.text = text.highlightMatchingTextIn(item.cells[0].text!!)
                holder.whisperListColumnTwoText.text = text.highlightMatchingTextIn(item.cells[1].text!!)
                holder.whisperListColumnTwoText.visibility = View.VISIBLE
            }
            // take over the chosen row as the control's value
            holder.whisperListItemContainer.setDebounceOnClickListener {
                // The input type and the selected row must be set before setText. setText fires
                // the watcher from initView, which calls getUploadValue and must already see the
                // WHISPERLIST state. Typing other text afterwards resets it to MANUAL.
                autoCompleteInputType = AutoCompleteInputType.WHISPERLIST
                selectedWhisperListItem = item
                editText.setText(item.cells?.getOrNull(autoCompleteEditModel.fromSelectCol)?.text)
                placeCursorAtEnd()
            }
        }

        /**
         * Derived from the row's hashCode, so equal rows share an id.
         */
        override fun getItemId(position: Int): Long = this.filteredItems[position].hashCode().toLong()

        override fun getFilter(): Filter = whisperListFilter

        /**
         * Created once per adapter on first use.
         */
        private val whisperListFilter: Filter by lazy {
            object : Filter() {
                /**
                 * The query is trimmed. An empty query returns every row; otherwise a row matches
                 * when any cell contains it, ignoring case. For example, "ber" matches a cell
                 * "Berlin".
                 */
                override fun performFiltering(filterString: CharSequence?): FilterResults {
                    val query = filterString?.toString()?.trim() ?: ""
                    val matchingItems = if (query.isEmpty()) {
                        allItems
                    } else {
                        allItems.filter { row -> row.cells?.any { it.text?.contains(query, ignoreCase = true) == true } == true }
                    }
                    val results = FilterResults()
                    results.values = matchingItems
                    results.count = matchingItems.size
                    return results
                }

                @Suppress("UNCHECKED_CAST")
                override fun publishResults(filterString: CharSequence?, filterResults: FilterResults?) {
                    text = filterString?.toString() ?: ""
                    filteredItems = filterResults?.values as? List<DataTableRow> ?: allItems
                    setDropdownListHeight(filteredItems.size)
                    notifyDataSetChanged()
                }
            }
        }

        inner class WhisperListItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val whisperListItemContainer: LinearLayout = view.findViewById(R.id.whisperListChoiceContainer)
            val whisperListColumnOneText: TextView = view.findViewById(R.id.whisperListColumn1TextView)
            val whisperListColumnTwoText: TextView = view.findViewById(R.id.whisperListColumn2TextView)
        }
    }

    /**
     * True for the S special-case flag or the IBAN prefix. It switches on the pattern formatter,
     * skips select-all on touch, and makes the pattern decide the max length.
     */
    private fun hasSpecialCases(): Boolean {
        return autoCompleteEditModel.appearance?.patternModel?.isSpecialCaseFormatS == true || autoCompleteEditModel.appearance?.patternModel?.format?.startsWith("UU") == true
    }

    private fun hasIban(): Boolean {
        return autoCompleteEditModel.appearance?.patternModel?.format?.startsWith("UU") == true
    }

    /**
     * The height is capped at four rows. For example, 7 items give 4 × item height, 2 items give 2
     * ×, and 0 items give height 0.
     */
    fun setDropdownListHeight(dataListSize: Int) {
        // show full list if it has not more than 4 entries, otherwise show 4 entries and a scrollview
        var height = whisperListRecyclerView.resources.getDimensionPixelSize(R.dimen.whisperlist_item_height) * if (dataListSize > 4) {
            4
        } else {
            dataListSize
        }
        val lp = whisperListRecyclerView.layoutParams as RelativeLayout.LayoutParams
        lp.height = height
        whisperListRecyclerView.layoutParams = lp
    }

    /**
     * Pattern fields allow lengthOfPattern + 1 characters, so a pattern of length 10 allows 11.
     * Others use the pattern model's maxLength, or 256 when it is absent.
     */
    private fun getMaxLength(): Int {
        return if (hasSpecialCases()) {
            val patternParts = autoCompleteEditModel.appearance?.patternModel?.patternParts
            if (patternParts.isNullOrEmpty()) {
                defaultMaxLength
            } else {
                parser.lengthOfPattern + 1
            }
        } else {
            autoCompleteEditModel.appearance?.patternModel?.maxLength ?: defaultMaxLength
        }
    }

    /**
     * The hint comes from the constructor model's placeholder; null leaves no hint.
     */
    private fun setHint() {
        editText.hint = model.appearance?.placeholderText
    }

    /**
     * Fallbacks for unparsable numeric values in setValue, and for empty numeric fields on focus
     * loss.
     */
    companion object {
        const val AUTOCOMPLETE_DOUBLE_EDIT_DEFAULT_VALUE = "0.0"
        const val AUTOCOMPLETE_INTEGER_EDIT_DEFAULT_VALUE = "0"
    }
}
