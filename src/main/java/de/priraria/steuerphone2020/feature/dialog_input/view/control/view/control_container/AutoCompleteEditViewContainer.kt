/*
 * Puts a text field with a filterable suggestion list (the whisper list) into the shared control
 * frame. It edits string, integer or double values. initControl builds the list adapter, parser,
 * input type, filters and text watcher in a fixed order, then fills in the model value. While the
 * user types, the watcher reformats patterned input, filters the list and switches the input type
 * back to MANUAL. Picking a row sets WHISPERLIST. When focus is lost, getUploadValue packs either
 * the picked row or the typed value into cells and sends them to the view model's onInputChange.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container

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
import android.widget.Filter
import android.widget.Filterable
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IControlView
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DataTableRow
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputFragment
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputListAdapter
import de.priraria.steuerphone2020.feature.dialog_input.view.NeedsValidationOnLoseFocus
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AutoCompleteEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AutoCompleteEditValueModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AutoCompleteInputType
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AutocompleteEditValueCellModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MultiCellModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.hasShowablePlausi
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationEventRequestedModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.AutoCompleteEditControlTextParser
import de.priraria.steuerphone2020.global.common.hideKeyboard
import de.priraria.steuerphone2020.global.common.showKeyboard
import de.priraria.steuerphone2020.global.common.svg.GlideSvg
import de.priraria.steuerphone2020.global.extensions.IconSize
import de.priraria.steuerphone2020.global.extensions.fromHtml
import de.priraria.steuerphone2020.global.extensions.highlightMatchingTextIn
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setControlHelpIconVisibility
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.util.EditInputFilter
import timber.log.Timber
import java.util.Locale

const val AUTOCOMPLETE_DOUBLE_EDIT_DEFAULT_VALUE = "0.0"
const val AUTOCOMPLETE_INTEGER_EDIT_DEFAULT_VALUE = "0"

class AutoCompleteEditViewContainer(
	viewModel: IDialogInputViewModel,
	controlWidth: Int?,
	controlWeight: Float?,
	isInSubButtonBlock: Boolean?,
	dialogInputListAdapter: DialogInputListAdapter,
	context: Context,
	blockHasIndent: Boolean,
	isLastFocusableControlInDialog: Boolean,
	multiCellModel: MultiCellModel?,
) : ControlBaseViewContainer(
	viewModel = viewModel,
	controlWidth = controlWidth,
	controlWeight = controlWeight,
	dialogInputListAdapter = dialogInputListAdapter,
	isInSubButtonBlock = isInSubButtonBlock,
	blockHasIndent = blockHasIndent,
	multiCellModel = multiCellModel,
	isLastFocusableControlInDialog = isLastFocusableControlInDialog,
	context), IControlView {

	private lateinit var autoCompleteEditModel: AutoCompleteEditModel
	private lateinit var autoCompleteInputType: AutoCompleteInputType
	/**
	 * The row last picked from the list. getUploadValue uses its cells only while the input type
	 * is still WHISPERLIST.
	 */
	var selectedWhisperListItem: DataTableRow? = null
	private var whisperListAdapter: WhisperListAdapter? = null
	/**
	 * Holds the navigation request only while onFocusCleared is calling onInputChange, and is null
	 * at all other times.
	 */
	private var dialogNavigationEventRequested: DialogNavigationEventRequestedModel? = null
	private lateinit var editText: AppCompatEditText
	// The filters the field had before setFilter first ran; each setFilter starts again from them.
	private val filtersBeforeSetFilter: Array<InputFilter> by lazy { editText.filters }
	private lateinit var whisperListRecyclerView: RecyclerView
	private lateinit var whisperListColumnHeadersContainer: LinearLayout
	private lateinit var whisperListHeaderColumnOne: TextView
	private lateinit var whisperListHeaderColumnTwo: TextView
	private lateinit var view: View
	private lateinit var glide: GlideSvg
	private lateinit var iconHelp: AppCompatImageView
	private lateinit var parser: AutoCompleteEditControlTextParser

	/**
	 * Only the ten digits pass the integer key listener. The double listener below also accepts
	 * '.' but not ','.
	 */
	private val digitsKeyListenerAcceptedChars = charArrayOf('0','1','2','3','4','5','6','7','8','9')
	private val digitsKeyListenerInputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
	private val doubleKeyListenerAcceptedChars = charArrayOf('0','1','2','3','4','5','6','7','8','9', '.')
	private val doubleKeyListenerInputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
	/**
	 * Used as the character limit when the pattern gives no maximum.
	 */
	private val defaultMaxLength = 256

	override fun inflateControlView(controlContainer: FrameLayout) {
		this.view = View.inflate(context, R.layout.control_autocomplete_edit, controlContainer)
		editText = view.findViewById(R.id.autoCompleteEditText)
		whisperListRecyclerView = this.view.findViewById(R.id.whisperListRecyclerView)
		whisperListColumnHeadersContainer = this.view.findViewById(R.id.whisperListColumnHeadersContainer)
		whisperListHeaderColumnOne = this.view.findViewById(R.id.whisperListHeaderColumn1TextView)
		whisperListHeaderColumnTwo = this.view.findViewById(R.id.whisperListHeaderColumn2TextView)
		iconHelp = this.view.findViewById(R.id.iconHelp)
		glide = GlideSvg(this.view.context)
		// The help icon is loaded once here. The focus and unfocus backgrounds then show or hide
		// it.
		glide.loadInto("icon_controlhilfe", IconSize.NONE, iconHelp)
	}

	/**
	 * The order matters. The parser must exist before setFilter and the watcher use it, and the
	 * input type and filters must be in place before setValue writes the first text. setInputType
	 * throws for any control type other than the three autocomplete ones.
	 */
	override fun initControl(model: BaseControlModel) {
		super.initControl(model)

		autoCompleteEditModel = model as AutoCompleteEditModel

		setUpWhisperList()
		setWhisperListColumnHeaders()

		val patternParts = autoCompleteEditModel.appearance?.patternModel?.patternParts
		parser = AutoCompleteEditControlTextParser(patternParts)

		autoCompleteInputType = AutoCompleteInputType.MANUAL

		setInputType()
		setFilter()
		setTextChangeFormatter()
		setValue()
		setEditTextTypeFace(editText)

		initDueStateMark(model.dueState, isEnabled = model.isEnabled)
	}

	override fun handleTouchEvents() {
		editText.setOnTouchListener { _, event ->
			if (event != null && event.action == MotionEvent.ACTION_UP) {
				if (!autoCompleteEditModel.whisperList.isNullOrEmpty()) {
					showAutoCompleteBottomSpacingView()
				}

				requestControlFocus()

				// Patterned fields keep the cursor where it is. All other fields get their whole
				// content selected for overwriting.
				if (!hasSpecialCases()) {
					//select the entire content in edittext
					editText.selectAll()
				}
			}
			false
		}
		iconHelp.setDebounceOnClickListener { onControlLongPressed() }
	}

	override fun setValue() {

		val modelValue = when (autoCompleteEditModel.type) {
			ControlTypeResult.AutoCompleteStringEdit -> autoCompleteEditModel.value as? String
			ControlTypeResult.AutoCompleteIntegerEdit -> try {
																												(autoCompleteEditModel.value as? String)?.toDouble()?.toInt()?.toString() }
																												catch (e: NumberFormatException) { Timber.e(e); "0" }
			ControlTypeResult.AutoCompleteDoubleEdit -> try {
																											(autoCompleteEditModel.value as? String)?.toDouble()?.toString() }
																											catch (e: NumberFormatException) { Timber.e(e); "0.0" }
			else -> null
		}

		val value = modelValue?.fromHtml()?.toString()

		// The text is only set when it differs, which avoids firing the watcher and moving the
		// cursor for an unchanged value.
		if (editText.text.toString() != value) {
			editText.setText(value)
		}

		setContentDescription()
	}

	override fun setContentDescription() {
		editText.contentDescription = autoCompleteEditModel.name
	}

	/**
	 * While focused, a non-empty list is refreshed in the existing adapter, or a new adapter is
	 * built, and shown. While unfocused, only an empty list triggers clearing the adapter and the
	 * picked row. Otherwise the old adapter stays as it is.
	 */
	override fun updateControl(model: BaseControlModel) {
		super.updateControl(model)
		autoCompleteEditModel = model as AutoCompleteEditModel
		setValue()

		val hasWhisperList = !autoCompleteEditModel.whisperList.isNullOrEmpty()

		if (editText.hasFocus() && hasWhisperList) {
			val wlAdapter = whisperListAdapter
			if (wlAdapter != null) {
				val list = autoCompleteEditModel.whisperList
				if (list != null) { wlAdapter.updateItems(list as ArrayList<DataTableRow>) } else { setUpWhisperList() }
			} else { setUpWhisperList() }
			changeWhisperListVisibility(true)

		} else {
			if (autoCompleteEditModel.whisperList.isNullOrEmpty()) { clearWhisperList() }
		}
	}

	override fun getControlView(): IControlView {
		return this
	}

	override fun getRootControlView(): View {
		return editText
	}

	override fun setViewTag(tag: Any) {
		this.tag = tag
	}

	/**
	 * The drawable is picked from enabled state and due state, VAST or DUE, with the plain focused
	 * or disabled background as fallback.
	 */
	override fun setBackgroundFocused() {
		if (model.isEnabled) {
			when (model.dueState) {
					DueState.VAST -> ContextCompat.getDrawable(context, R.drawable.background_edit_focused_state_vast)
					DueState.DUE -> ContextCompat.getDrawable(context, R.drawable.background_edit_focused_state_due)
					else -> ContextCompat.getDrawable(context, R.drawable.background_edit_focused)
			}
		} else {
			when (model.dueState) {
				DueState.VAST -> ContextCompat.getDrawable(context, R.drawable.background_edit_disabled_state_vast)
				DueState.DUE -> ContextCompat.getDrawable(context, R.drawable.background_edit_disabled_state_due)
				else -> ContextCompat.getDrawable(context, R.drawable.background_edit_disabled)
			}
		}.let {
			editText.background = it
		}
		// Unlike setBackgroundUnFocused, which always hides the icon, here the icon's visibility
		// is decided from the cell and control models.
		iconHelp.setControlHelpIconVisibility(multiCellModel, model)
	}

	override fun setBackgroundUnFocused() {

		if (model.isEnabled) {
			when (model.dueState) {
				DueState.VAST -> ContextCompat.getDrawable(context, R.drawable.background_edit_state_vast)
				DueState.DUE -> ContextCompat.getDrawable(context, R.drawable.background_edit_state_due)
				else -> ContextCompat.getDrawable(context, R.drawable.background_edit)
			}
		} else {
			when (model.dueState) {
				DueState.VAST -> ContextCompat.getDrawable(context, R.drawable.background_edit_disabled_state_vast)
				DueState.DUE -> ContextCompat.getDrawable(context, R.drawable.background_edit_disabled_state_due)
				else -> ContextCompat.getDrawable(context, R.drawable.background_edit_disabled)
			}
		}.let {
			editText.background = it
		}
		iconHelp.setToGone()
	}

	override fun setDueStateMark(isFocused: Boolean, isEnabled: Boolean) {

		if (isEnabled) {
			when (isFocused) {
				true -> ContextCompat.getDrawable(context, R.drawable.background_edit_focused_state_due)
				else -> ContextCompat.getDrawable(context, R.drawable.background_edit_state_due)
			}

		} else {
			ContextCompat.getDrawable(context, R.drawable.background_edit_disabled_state_due)
		}.let {
			editText.background = it
		}
	}

	override fun setVastStateMark(isFocused: Boolean, isEnabled: Boolean) {

		if (isEnabled) {
			when (isFocused) {
				true -> ContextCompat.getDrawable(context, R.drawable.background_edit_focused_state_vast)
				else -> ContextCompat.getDrawable(context, R.drawable.background_edit_state_vast)
			}
		} else {
			ContextCompat.getDrawable(context, R.drawable.background_edit_disabled_state_vast)
		}.let {
			editText.background = it
		}
	}

	override fun getBackgroundView(): View {
		return this
	}

	override fun getTagAsString(): String {
		return model.name
	}

	/**
	 * A picked row is uploaded cell by cell, but only if the field is non-empty. Otherwise one
	 * cell is produced per table column, and only fromSelectCol carries the typed value. For
	 * example, with 3 columns and fromSelectCol 1 the result is [null, typed, null].
	 */
	override fun getUploadValue(): Any {
		val controlValue = ArrayList<AutocompleteEditValueCellModel>()

		if (autoCompleteInputType == AutoCompleteInputType.WHISPERLIST &&
						editText.text.toString().isNotEmpty() &&
						selectedWhisperListItem != null) {

			selectedWhisperListItem?.cells?.forEach { cell -> controlValue.add(AutocompleteEditValueCellModel(cell.value, cell.text))}
		} else {
			for (column in 0 until autoCompleteEditModel.dataTableColCount) {
				controlValue.add(
					if (column == autoCompleteEditModel.fromSelectCol) {
						AutocompleteEditValueCellModel(value = getTypedValue(), text = getTextValue())
					} else {
						AutocompleteEditValueCellModel(value = null, text = null)
					}
				)
			}
		}

		return AutoCompleteEditValueModel(controlValue)
	}

	/**
	 * The stored navigation request is cleared. The list is shown only if it has rows and the
	 * model has no plausibility message to show, so the message and the list are never visible at
	 * the same time.
	 */
	override fun onFocusGained(previousView: View?, showKeyboard: Boolean) : View?
	{
		if (autoCompleteEditModel.whisperList.isNullOrEmpty().not() && showKeyboard) showAutoCompleteBottomSpacingView()

		dialogNavigationEventRequested = null

		if (editText.hasFocus().not()) {
			editText.requestFocus()
		}

		if (showKeyboard) {
			showKeyboard(context, editText)
		} else {
			hideKeyboard(context, currentlyFocusedView = previousView)
		}

		val hasShowablePlausi = autoCompleteEditModel.hasShowablePlausi()
		val hasWhisperList = (!autoCompleteEditModel.whisperList.isNullOrEmpty())
		val shouldShowWhisperList = (hasWhisperList && !hasShowablePlausi)

		changeWhisperListVisibility(shouldShowWhisperList)

		return super.onFocusGained(previousView, showKeyboard)
	}

	override fun onFocusCleared(forceHideKeyboard: Boolean,
										  dialogNavigationEventRequested: DialogNavigationEventRequestedModel?,
										  selectableControlRequestsUpdateAction: (() -> Unit)?): NeedsValidationOnLoseFocus {
		setBackgroundUnFocused()
		hideAutoCompleteBottomSpacingView()

		if (forceHideKeyboard){
			hideKeyboard(context, this)
		}

		//an empty numeric field falls back to zero
		if (editText.text.isNullOrEmpty()) {
			val text = when (autoCompleteEditModel.type) {
				ControlTypeResult.AutoCompleteIntegerEdit -> "0"
				ControlTypeResult.AutoCompleteDoubleEdit -> "0.0"
				else -> editText.text
			}

			editText.setText(text)
		}

		// With a navigation request, the input is always reported, even for a disabled control.
		// Without one, only enabled controls report it. Either way the result is always YES, so
		// the caller treats this control as needing validation.
		if (dialogNavigationEventRequested != null) {
			this.dialogNavigationEventRequested = dialogNavigationEventRequested

			viewModel.onInputChange(autoCompleteEditModel, getUploadValue(), dialogNavigationEventRequested,
								  model.indexModel.tableRowIndex,model.indexModel.tableColIndex, model.indexModel.tableName, model.controlContext, selectableControlRequestsUpdateAction = selectableControlRequestsUpdateAction)

			this.dialogNavigationEventRequested = null

		} else {
			if (model.isEnabled) {
				viewModel.onInputChange(autoCompleteEditModel,
									getUploadValue(),
									null,
									model.indexModel.tableRowIndex,
									model.indexModel.tableColIndex,
									model.indexModel.tableName,
									model.controlContext,
									selectableControlRequestsUpdateAction = selectableControlRequestsUpdateAction)
			}
		}

		editText.clearFocus()

		// The list is hidden after the focus is cleared, so it does not stay open below an
		// unfocused field.
		changeWhisperListVisibility(false)

		return NeedsValidationOnLoseFocus.YES
	}

	fun hasWhisperList(): Boolean {
		return !autoCompleteEditModel.whisperList.isNullOrEmpty()
	}

	/**
	 * The spacing view belongs to the hosting DialogInputFragment. With any other fragment type
	 * nothing is shown.
	 */
	private fun showAutoCompleteBottomSpacingView() {
			(dialogInputListAdapter.baseFragment as? DialogInputFragment)?.run {
				(viewToShowWhenAutoCompleteFocused)?.setToVisible()
			}
	}

	/**
	 * On a parse failure, for example integer text "1.5", the error is logged and an empty string
	 * is uploaded as the value. Doubles accept a comma, so "3,5" becomes 3.5.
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
	 * This is the display counterpart of getTypedValue. Doubles get a decimal comma ("3.5" becomes
	 * "3,5"), and integers are re-rendered, so "007" becomes "7".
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

	private fun placeCursorAtEnd() {
		editText.setSelection(editText.text?.length ?: 0)
	}

	private fun placeCursorAtStart() {
		editText.setSelection(0)
	}

	private fun setFilter() {
		// Filters are appended to the field's own ones (not to those of an earlier initControl) and
		// run in array order. AllCaps therefore comes before the IBAN filter, which sees uppercase input.
		editText.filters = filtersBeforeSetFilter
		editText.filters += InputFilter.LengthFilter(getMaxLength())
		editText.filters += EditInputFilter.getSmileyInputFilter()
		if (hasIban()) {
			editText.filters += InputFilter.AllCaps()
			editText.filters += EditInputFilter.getInstance(EditInputFilter.Types.IBAN)
		}
	}

	private fun setInputType() {
		when (autoCompleteEditModel.type) {
			ControlTypeResult.AutoCompleteStringEdit ->
				when (hasIban()) {
					// IBAN fields use the visible-password variation. Other text fields capitalize
					// the start of each sentence.
					true -> editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
					else -> editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
				}

			// Both branches accept the same characters and report the same input type. Only on API
			// 26 and up is the listener built with a German locale.
			ControlTypeResult.AutoCompleteIntegerEdit -> editText.keyListener = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
																																						object : DigitsKeyListener(Locale.GERMAN) {
																																							override fun getAcceptedChars(): CharArray {
																																								return digitsKeyListenerAcceptedChars
																																							}

																																							override fun getInputType(): Int {
																																								return digitsKeyListenerInputType
																																							}
																																						}
																																					} else {
																																						object : DigitsKeyListener() {
																																							override fun getAcceptedChars(): CharArray {
																																								return digitsKeyListenerAcceptedChars
																																							}

																																							override fun getInputType(): Int {
																																								return digitsKeyListenerInputType
																																							}
																																						}
																																					}
			ControlTypeResult.AutoCompleteDoubleEdit -> editText.keyListener = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
																																						object : DigitsKeyListener(Locale.GERMAN) {
																																							override fun getAcceptedChars(): CharArray {
																																								return doubleKeyListenerAcceptedChars
																																							}

																																							override fun getInputType(): Int {
																																								return doubleKeyListenerInputType
																																							}
																																						}
																																					} else {
																																						object : DigitsKeyListener() {
																																							override fun getAcceptedChars(): CharArray {
																																								return doubleKeyListenerAcceptedChars
																																							}

																																							override fun getInputType(): Int {
																																								return doubleKeyListenerInputType
																																							}
																																						}
																																					}
			else -> throw IllegalArgumentException("Error in setInputType(): autoCompleteEditModel.type can be only AutoCompleteStringEdit, AutoCompleteIntegerEdit or AutoCompleteDoubleEdit")
		}
	}

	private fun setTextChangeFormatter() {
		editText.addTextChangedListener(AutoCompleteStringEditTextChangeListener(editText, parser))
	}

	private fun requestControlFocus() {

		// The list flag is always passed as true, but the keyboard is only forced when the model
		// actually has a list. The callback re-evaluates list visibility after the update.
		controlRequestsFocus(editText, getTagAsString(), forceShowKeyboard = hasWhisperList(), hasWhisperList = true, hasPlausi = model.hasShowablePlausi(), forceScroll = false, selectableControlRequestsUpdateAction = { changeWhisperListVisibility(hasWhisperList()) })
	}

	/**
	 * For special-case patterns the limit is the parser's pattern length plus one, so a pattern of
	 * length 10 allows 11 characters; without pattern parts it is 256. Other fields use the
	 * pattern's maxLength, or 256 when none is set.
	 */
	private fun getMaxLength(): Int {
		return if (hasSpecialCases()) {
			val patternParts = autoCompleteEditModel.appearance?.patternModel?.patternParts

			when {
							patternParts.isNullOrEmpty() -> defaultMaxLength
							else -> parser.lengthOfPattern + 1
			}

		} else {
			autoCompleteEditModel.appearance?.patternModel?.maxLength ?: defaultMaxLength
		}
	}

	override fun handleFocusChange() {
		editText.setOnFocusChangeListener { _, focused ->
			if (focused) {
				controlRequestsPlausiFocus(editText)
				placeCursorAtEnd()
			} else {
				clearFocusForBlock(editText, model)
				placeCursorAtStart()
			}
		}
	}

	private fun hasSpecialCases(): Boolean {
		val patternModel = autoCompleteEditModel.appearance?.patternModel
		// Both special-case checks feed this: the format flag S, or a format starting with "UU"
		// (the same test hasIban makes).
		return patternModel?.isSpecialCaseFormatS ?: false || patternModel?.format?.startsWith("UU") ?: false
	}

	private fun hasIban(): Boolean {
		val patternModel = autoCompleteEditModel.appearance?.patternModel
		return patternModel?.format?.startsWith("UU") ?: false
	}

	fun setDropdownListHeight(itemCount: Int) {
		val itemHeight = whisperListRecyclerView.resources.getDimensionPixelSize(R.dimen.whisperlist_item_height)
		// The list is at most four rows tall, so 7 items give 4 row heights, 2 items give 2, and 0
		// items give height 0.
		val height: Int  = when { itemCount > 4 -> itemHeight * 4 else -> itemHeight * itemCount }

		// The cast assumes the RecyclerView sits in a RelativeLayout, as in the inflated layout.
		val params = whisperListRecyclerView.layoutParams as RelativeLayout.LayoutParams
		params.height = height

		whisperListRecyclerView.layoutParams = params
	}

	private fun setUpWhisperList() {
		if (!autoCompleteEditModel.whisperList.isNullOrEmpty()) {

			// The cast keeps the model's own list object as allItems, not a copy.
			whisperListAdapter = WhisperListAdapter(context, R.layout.autocomplete_list_item_multi_col, autoCompleteEditModel.whisperList as ArrayList<DataTableRow>)

			whisperListRecyclerView.layoutManager = LinearLayoutManager(whisperListRecyclerView.context)
			whisperListRecyclerView.adapter = whisperListAdapter
			whisperListRecyclerView.addOnItemTouchListener(WhisperListTouchListener())
			whisperListAdapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
				// notifyDataSetChanged from filtering and updates lands here. Headers then follow
				// focus, the filtered item count and the caption rules.
				override fun onChanged() {
					changeWhisperListColumnHeadersVisibility(editText.hasFocus() && (whisperListAdapter?.itemCount ?: 0) > 0 && shouldShowWhisperlistColumnHeaders())
				}
			})

			setDropdownListHeight(autoCompleteEditModel.whisperList!!.size)
		}
	}

	private fun clearWhisperList() {
		whisperListAdapter?.clear()
		selectedWhisperListItem = null
	}

	private fun setWhisperListColumnHeaders() {
		// shouldShowWhisperlistColumnHeaders guarantees at least two captions, so indexes 0 and 1
		// exist. The widths are layout weights on zero-width views.
		if (shouldShowWhisperlistColumnHeaders()) {
			whisperListHeaderColumnOne.text = autoCompleteEditModel.whisperListColumnCaptions!![0].text
			whisperListHeaderColumnTwo.text = autoCompleteEditModel.whisperListColumnCaptions!![1].text

			val columnWidth = autoCompleteEditModel.whisperListColumnLayoutParams

			whisperListHeaderColumnOne.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, columnWidth[0])
			whisperListHeaderColumnTwo.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, columnWidth[1])
		}
	}

	private fun changeWhisperListColumnHeadersVisibility(show: Boolean) {
		whisperListColumnHeadersContainer.visibility = if (show) View.VISIBLE else View.GONE
	}

	private fun changeWhisperListVisibility(showWhisperList: Boolean) {
		if (showWhisperList) {
			// The bottom padding leaves room below the field for the list, and is reset to 0 when
			// the list is hidden.
			controlContainer.setPadding(controlContainer.paddingLeft, controlContainer.paddingTop, controlContainer.paddingRight, controlContainer.resources.getDimensionPixelSize(R.dimen.whisperlist_bottom_margin))
			whisperListRecyclerView.setToVisible()
		} else {
			controlContainer.setPadding(controlContainer.paddingLeft, controlContainer.paddingTop, controlContainer.paddingRight, 0)
			whisperListRecyclerView.setToGone()
		}

		changeWhisperListColumnHeadersVisibility(showWhisperList && shouldShowWhisperlistColumnHeaders())
	}

	private fun shouldShowWhisperlistColumnHeaders(): Boolean {
		val headers = autoCompleteEditModel.whisperListColumnCaptions

		return when {
						headers.isNullOrEmpty() -> false
						autoCompleteEditModel.whisperList.isNullOrEmpty() -> false
						// Headers need a non-empty list and at least two captions, matching the
						// two header columns.
						headers.size < 2 -> false
						else -> true
		}
	}

	private inner class AutoCompleteStringEditTextChangeListener(
			val editText: AppCompatEditText,
			val parser: AutoCompleteEditControlTextParser,
	) : TextWatcher {

		var textBefore: String? = null
		var selectionBefore: Int? = null

		/**
		 * The watcher removes itself before rewriting the text. Without that, clear and append
		 * would call it again in a loop. The cursor is then placed where the parser maps the old
		 * cursor position.
		 */
		override fun afterTextChanged(typedText: Editable?) {
			if (hasSpecialCases() && autoCompleteEditModel.appearance?.patternModel?.patternParts != null) {
				this.editText.removeTextChangedListener(this)

				val displayText = parser.parseTypingToDisplay(typedText?.toString())
				val newSelection = parser.getSelection(this.textBefore, displayText, this.selectionBefore)

				this.editText.text?.clear()
				this.editText.append(displayText)
				this.editText.setSelection(newSelection)
				this.editText.addTextChangedListener(this)
			}
		}

		/**
		 * The text and cursor are captured before the edit so afterTextChanged can compute the new
		 * selection.
		 */
		override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
			this.textBefore = s?.toString()
			selectionBefore = editText.selectionEnd
		}

		override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
			// Any text that differs from the picked row's display cell switches back to MANUAL, so
			// the upload uses the typed value.
			if (s?.toString() != selectedWhisperListItem?.cells?.getOrNull(autoCompleteEditModel.fromSelectCol)?.text) {
				autoCompleteInputType = AutoCompleteInputType.MANUAL
			}
			// Filtering runs asynchronously, and the visible rows change only in publishResults.
			whisperListAdapter?.filter?.filter(s)
			changeWhisperListVisibility(hasWhisperList() && hasFocus())
		}
	}

	inner class WhisperListAdapter(private val context: Context, private val resourceId: Int, var allItems: ArrayList<DataTableRow>) : RecyclerView.Adapter<WhisperListAdapter.WhisperListItemViewHolder>(), Filterable {
		var filteredItems: List<DataTableRow> = allItems
		/**
		 * The last query, used to highlight matches in each row.
		 */
		var text = ""
		private val whisperListFilter: Filter = WhisperListFilter(this)

		fun clear() {
			synchronized(allItems) { allItems.clear() }
			filteredItems = allItems
			notifyDataSetChanged()
		}

		/**
		 * Swaps in the new rows and re-applies the last query, so the visible subset matches what
		 * is typed.
		 */
		fun updateItems(items: ArrayList<DataTableRow>) {
			allItems = items
			whisperListFilter.filter(text)
			notifyDataSetChanged() //notifyDataSetChanged is not really smart cause RecyclerView might do more work as necessary
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WhisperListItemViewHolder {
			val itemView = LayoutInflater.from(context).inflate(resourceId, parent, false)
			return WhisperListItemViewHolder(itemView)
		}

		override fun getItemCount(): Int {
			return filteredItems.size
		}

		override fun onBindViewHolder(holder: WhisperListItemViewHolder, position: Int) {
			val whisperListItem = filteredItems[position]

			// Rows with one cell hide the second column. Rows with two or more use the model's
			// column weights and show only the first two cells.
			if (whisperListItem.cells!!.size < 2) {
				holder.whisperListColumnOneText.text = text.highlightMatchingTextIn(whisperListItem.cells!![0].text!!)
				holder.whisperListColumnTwoText.visibility = View.GONE
			} else {
				holder.whisperListColumnOneText.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, autoCompleteEditModel.whisperListColumnLayoutParams[0])
				holder.whisperListColumnTwoText.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, autoCompleteEditModel.whisperListColumnLayoutParams[1])
				holder.whisperListColumnOneText.text = text.highlightMatchingTextIn(whisperListItem.cells!![0].text!!)
				holder.whisperListColumnTwoText.text = text.highlightMatchingTextIn(whisperListItem.cells!![1].text!!)
				holder.whisperListColumnTwoText.visibility = View.VISIBLE
			}

			holder.whisperListItemContainer.setDebounceOnClickListener(listener =  WhisperListItemClickListener(this, whisperListItem))
		}

		override fun getItemId(position: Int): Long {
			return filteredItems[position].hashCode().toLong()
		}

		override fun getFilter(): Filter {
			return whisperListFilter
		}

		inner class WhisperListItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
			val whisperListItemContainer: LinearLayout = itemView.findViewById(R.id.whisperListChoiceContainer)
			val whisperListColumnOneText: TextView = itemView.findViewById(R.id.whisperListColumn1TextView)
			val whisperListColumnTwoText: TextView = itemView.findViewById(R.id.whisperListColumn2TextView)
		}
	}

	/**
	 * Keeps scrolling parents from taking over while the whisper list is scrolled.
	 */
	private inner class WhisperListTouchListener : RecyclerView.OnItemTouchListener {
		override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
			if (e.action == MotionEvent.ACTION_MOVE) {
				rv.parent?.requestDisallowInterceptTouchEvent(true)
			}
			// Returning false leaves the touch to the RecyclerView, so it still scrolls and its
			// rows still get clicks.
			return false
		}

		override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

		override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
	}

	/**
	 * Takes the chosen row over as the control's value. The input type and the row are set before
	 * setText, because setText fires the watcher and the upload must already see WHISPERLIST.
	 */
	private inner class WhisperListItemClickListener(
			private val adapter: WhisperListAdapter,
			private val item: DataTableRow
	) : View.OnClickListener {
		override fun onClick(v: View?) {
			autoCompleteInputType = AutoCompleteInputType.WHISPERLIST
			selectedWhisperListItem = item
			editText.setText(item.cells?.getOrNull(autoCompleteEditModel.fromSelectCol)?.text)
			placeCursorAtEnd()
		}
	}

	/**
	 * A row matches when any of its cells contains the trimmed query, ignoring case; a blank query
	 * shows every row. The untrimmed query is kept for highlighting.
	 */
	private inner class WhisperListFilter(private val adapter: WhisperListAdapter) : Filter() {
		override fun performFiltering(filterString: CharSequence?): FilterResults {
			val query = filterString?.toString()?.trim() ?: ""
			val items = adapter.allItems
			val matchingItems = synchronized(items) {
				if (query.isEmpty()) {
					items
				} else {
					items.filter { row -> row.cells?.any { it.text?.contains(query, ignoreCase = true) == true } == true }
				}
			}
			return FilterResults().apply {
				values = matchingItems
				count = matchingItems.size
			}
		}

		@Suppress("UNCHECKED_CAST")
		override fun publishResults(filterString: CharSequence?, filterResults: FilterResults?) {
			adapter.text = filterString?.toString() ?: ""
			adapter.filteredItems = filterResults?.values as? List<DataTableRow> ?: adapter.allItems
			// The height follows the filtered count, so 2 matches shrink the list to two rows.
			setDropdownListHeight(adapter.filteredItems.size)
			adapter.notifyDataSetChanged()
		}
	}
}
