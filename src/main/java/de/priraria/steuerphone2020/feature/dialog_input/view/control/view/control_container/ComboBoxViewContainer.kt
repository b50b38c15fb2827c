/*
 * Shows one combo-box dialog control as a spinner and reports each pick to the dialog view model.
 * inflateControlView looks up the spinner, help icon and plausi overlay, so it must run before
 * initControl or updateControl; those use the lateinit views and otherwise throw. initControl and
 * updateControl store the model and its dueState, rebuild the adapter, and select the entry whose
 * text matches the model value. A selection flows through onItemSelected and getUploadValue to
 * viewModel.onInputChange. Focus callbacks switch focusability and pick spinner backgrounds from
 * enabled state, help availability and dueState, while SpinnerAdapter highlights the selected
 * dropdown row through a shared LevelListDrawable.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container

import android.content.Context
import android.graphics.drawable.LevelListDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IControlView
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DataTableCellsEuroTableEditFk
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputListAdapter
import de.priraria.steuerphone2020.feature.dialog_input.view.NeedsValidationOnLoseFocus
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ComboBoxChoiceModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ComboBoxModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.hasShowablePlausi
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MultiCellModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationEventRequestedModel
import de.priraria.steuerphone2020.global.common.hideKeyboard
import de.priraria.steuerphone2020.global.common.svg.GlideSvg
import de.priraria.steuerphone2020.global.extensions.IconSize
import de.priraria.steuerphone2020.global.extensions.fromHtml
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setControlHelpIconVisibility
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible

/**
 * Acts as both the control view and the spinner's selection listener, and initControl registers it
 * as its own focus listener, so touches on the spinner come back to this instance's focus
 * handling.
 */
class ComboBoxViewContainer(
    viewModel: IDialogInputViewModel,
    controlWidth: Int?,
    controlWeight: Float?,
    isInSubButtonBlock: Boolean?,
    dialogInputListAdapter: DialogInputListAdapter,
    context: Context,
    blockHasIndent: Boolean,
    isLastFocusableControlInDialog: Boolean,
    multiCellModel: MultiCellModel?
) :
    ControlBaseViewContainer(
        viewModel,
        controlWidth,
        controlWeight,
        dialogInputListAdapter,
        isInSubButtonBlock,
        blockHasIndent,
        multiCellModel,
        isLastFocusableControlInDialog,
        context
    ),
    IControlView,
    AdapterView.OnItemSelectedListener {

    /**
     * Replaced on every updateControl, so it always refers to the latest model passed in.
     */
    private lateinit var comboBoxModel: ComboBoxModel
    private lateinit var view: View
    private lateinit var iconHelp: AppCompatImageView
    private lateinit var clickPlausiView: View
    private lateinit var spinner: AppCompatSpinner
    /**
     * Copy of the model's due state, read by setBackgroundFocused and setBackgroundUnFocused; it
     * stays null until initControl runs.
     */
    private var dueState: DueState? = null

    override fun initDueStateMark(state: DueState?, isFocused: Boolean, isEnabled: Boolean) {
        // Calls the IControlView default explicitly rather than the base container's version.
        super<IControlView>.initDueStateMark(state, isFocused, isEnabled)
    }

    private lateinit var glide: GlideSvg

    override fun inflateControlView(controlContainer: FrameLayout) {
        // With a non-null root, View.inflate attaches the layout to controlContainer and returns
        // that container, so the lookups below search within it.
        view = inflate(context, R.layout.control_combobox, controlContainer)
        spinner = view.findViewById(R.id.comboBoxSpinner)
        iconHelp = view.findViewById(R.id.iconHelp)
        clickPlausiView = view.findViewById(R.id.clickPlausiView)
        glide = GlideSvg(view.context)
        // The help icon image is loaded once here, not on each model update.
        glide.loadInto("icon_controlhilfe", IconSize.NONE, iconHelp)
    }

    override fun initControl(model: BaseControlModel) {
        super.initControl(model)

        // A model of any other type fails this cast with a ClassCastException.
        val controlModel = model as ComboBoxModel
        this.comboBoxModel = controlModel

        // dueState is read here and again in updateControl for the background choices.
        dueState = comboBoxModel.dueState

        // The adapter must be set before setValue, because setSpinnerSelection selects a position
        // within it.
        setSpinnerAdapter()
        // The spinner's touch listener in handleTouchEvents reaches focus handling through this
        // field.
        focusStateListener = this
        setValue()

        // Registered once; updateControl replaces the adapter but keeps this listener.
        spinner.setOnItemSelectedListener(this)

        initDueStateMark(model.dueState, isEnabled = model.isEnabled)
    }

    override fun getControlView(): IControlView = this

    override fun updateControl(model: BaseControlModel) {
        super.updateControl(model)
        // Same sequence as initControl without listener registration or due-state marking, so new
        // choices and a new value take effect together.
        this.comboBoxModel = model as ComboBoxModel
        dueState = comboBoxModel.dueState
        setSpinnerAdapter()
        setValue()
    }

    override fun setValue() {
        setSpinnerSelection()
        setContentDescription()
    }

    override fun setContentDescription() {
        spinner.contentDescription = comboBoxModel.name
    }

    /**
     * Reads the choice at the spinner's selected position. Under EURO_TABLE_EDIT it is wrapped in
     * a one-element list inside DataTableCellsEuroTableEditFk. Otherwise it is returned as-is, and
     * the adapter's getItem returns null for an out-of-range position.
     */
    override fun getUploadValue(): Any? {
        return when(model.controlContext) {
            ControlContext.EURO_TABLE_EDIT -> DataTableCellsEuroTableEditFk(
                arrayListOf(spinner.adapter.getItem(spinner.selectedItemPosition) as ComboBoxChoiceModel)
            )
            else -> spinner.adapter.getItem(spinner.selectedItemPosition)
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The callback's own position and view are ignored; the value is read again from the
        // spinner's current selection.
        val uploadValue = getUploadValue()
        if (uploadValue != null) {
            viewModel.onInputChange(
                comboBoxModel,
                when (comboBoxModel.controlContext) {
                    // Unwraps the table-edit wrapper so the view model receives the bare choice in
                    // both contexts.
                    ControlContext.EURO_TABLE_EDIT -> (uploadValue as? DataTableCellsEuroTableEditFk)?.cells?.get(0)
                    else -> uploadValue as? ComboBoxChoiceModel
                },
                tableRowIndex = model.indexModel.tableRowIndex,
                tableColIndex = model.indexModel.tableColIndex,
                tableName = model.indexModel.tableName,
                controlContext = model.controlContext
            )
        }
    }

    override fun onFocusGained(previousView: View?, showKeyboard: Boolean): View? {
        // The keyboard is hidden for the view that had focus and again for this container, since a
        // spinner takes no typed input.
        hideKeyboard(context, previousView)
        // The control becomes focusable only while it holds focus; onFocusCleared turns this off
        // again.
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()
        hideKeyboard(context, this)
        return super<IControlView>.onFocusGained(previousView, showKeyboard)
    }

    override fun onFocusCleared(
        forceHideKeyboard: Boolean,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel?,
        selectableControlRequestsUpdateAction: (() -> Unit)?
    ): NeedsValidationOnLoseFocus {
        // Reverses onFocusGained and restores the unfocused background before running the optional
        // update action.
        clearFocus()
        isFocusable = false
        isFocusableInTouchMode = false
        setBackgroundUnFocused()
        selectableControlRequestsUpdateAction?.invoke()
        // Picks are sent to the view model at once in onItemSelected, so losing focus asks for no
        // validation.
        return NeedsValidationOnLoseFocus.NO
    }

    override fun setBackgroundFocused() {
        // Enabled controls choose a with-help variant when hasHelp() is true, then a VAST, DUE or
        // plain drawable by dueState; disabled controls ignore help. Example: enabled, with help,
        // dueState DUE gives background_spinner_focused_state_due_with_help.
        val background = when (isEnabled) {
            true -> {
                when (hasHelp()) {
                    true -> {
                        when (dueState) {
                            DueState.VAST -> ContextCompat.getDrawable(context, R.drawable.background_spinner_focused_state_vast_with_help)
                            DueState.DUE -> ContextCompat.getDrawable(context, R.drawable.background_spinner_focused_state_due_with_help)
                            else -> ContextCompat.getDrawable(context, R.drawable.background_spinner_focused_with_help)
                        }
                    }
                    else -> {
                        when (dueState) {
                            DueState.VAST -> ContextCompat.getDrawable(context, R.drawable.background_spinner_focused_state_vast)
                            DueState.DUE -> ContextCompat.getDrawable(context, R.drawable.background_spinner_focused_state_due)
                            else -> ContextCompat.getDrawable(context, R.drawable.background_spinner_focused)
                        }
                    }
                }
            }
            else -> {
                when (dueState) {
                    DueState.VAST -> ContextCompat.getDrawable(context, R.drawable.background_spinner_disabled_state_vast)
                    DueState.DUE -> ContextCompat.getDrawable(context, R.drawable.background_spinner_disabled_state_due)
                    else -> ContextCompat.getDrawable(context, R.drawable.background_spinner_disabled)
                }
            }
        }
        spinner.background = background
        // The extension decides help icon visibility from the multi-cell model and the control
        // model; the unfocused state always hides it.
        iconHelp.setControlHelpIconVisibility(multiCellModel, model)
    }

    override fun setBackgroundUnFocused() {
        // Same dueState choice as the focused case, but without help variants.
        val background = when (isEnabled) {
            true ->
                when (dueState) {
                    DueState.VAST -> ContextCompat.getDrawable(
                        context,
                        R.drawable.background_spinner_state_vast
                    )
                    DueState.DUE -> ContextCompat.getDrawable(
                        context,
                        R.drawable.background_spinner_state_due
                    )
                    else -> ContextCompat.getDrawable(
                        context,
                        R.drawable.background_spinner
                    )
                }
            else -> {
                when (dueState) {
                    DueState.VAST -> ContextCompat.getDrawable(context, R.drawable.background_spinner_disabled_state_vast)
                    DueState.DUE -> ContextCompat.getDrawable(context, R.drawable.background_spinner_disabled_state_due)
                    else -> ContextCompat.getDrawable(context, R.drawable.background_spinner_disabled)
                }
            }
        }
        spinner.background = background
        iconHelp.setToGone()
    }

    override fun getBackgroundView(): View = this

    override fun getTagAsString(): String = model.name

    override fun getRootControlView(): View = this

    override fun setViewTag(tag: Any) {
        this.setTag(tag)
    }

    override fun removeTouchEventHandling(hasPlausi: Boolean) {
        // With a plausi, the spinner is disabled and the overlay catches taps instead, so a tap
        // requests focus with the model's plausi flag rather than opening the dropdown.
        // handleTouchEvents undoes this.
        if (hasPlausi) {
            // The help icon's click action is removed while the overlay is shown.
            iconHelp.setDebounceOnClickListener(null)
            spinner.isEnabled = false
            clickPlausiView.setToVisible()

            clickPlausiView.setDebounceOnClickListener {
                controlRequestsFocus(spinner, getTagAsString(), forceShowKeyboard = false, hasPlausi = model.hasShowablePlausi(), forceScroll = false)
            }
        }
    }

    override fun handleTouchEvents() {
        // Hides the overlay and gives the spinner back the model's enabled state, undoing
        // removeTouchEventHandling.
        clickPlausiView.setToGone()

        spinner.isEnabled = model.isEnabled

        spinner.setOnTouchListener { _: View?, event: MotionEvent? ->
            if (event?.action == MotionEvent.ACTION_UP) {
                // Focus is requested on finger lift only, so one tap gives one focus request.
                focusStateListener?.controlRequestsFocus(spinner, getTagAsString(), forceShowKeyboard = false, hasPlausi = false, forceScroll = false)
            }
            // Returning false leaves the touch unconsumed, so the spinner still handles it and
            // opens its dropdown.
            return@setOnTouchListener false
        }

        iconHelp.setDebounceOnClickListener {
            onControlLongPressed()
        }
    }

    override fun setDueStateMark(isFocused: Boolean, isEnabled: Boolean) {
        // Uses the DUE drawables whatever the cached dueState is; focus and help choose among them
        // as in setBackgroundFocused.
        spinner.background = when(isEnabled) {
            true -> when(isFocused) {
                true -> {
                    when (hasHelp()) {
                        true -> ContextCompat.getDrawable(
                            context,
                            R.drawable.background_spinner_focused_state_due_with_help
                        )
                        else -> ContextCompat.getDrawable(
                            context,
                            R.drawable.background_spinner_focused_state_due
                        )
                    }
                }
                else -> ContextCompat.getDrawable(context, R.drawable.background_spinner_state_due)
            }
            else -> ContextCompat.getDrawable(context, R.drawable.background_spinner_disabled_state_due)
        }
    }

    override fun setVastStateMark(isFocused: Boolean, isEnabled: Boolean) {
        // The VAST counterpart of setDueStateMark, with the same choice by enabled, focus and
        // help.
        spinner.background = when(isEnabled) {
            true -> when(isFocused) {
                true -> {
                    when (hasHelp()) {
                        true -> ContextCompat.getDrawable(context, R.drawable.background_spinner_focused_state_vast_with_help)
                        else -> ContextCompat.getDrawable(context, R.drawable.background_spinner_focused_state_vast)
                    }
                }
                else -> ContextCompat.getDrawable(context, R.drawable.background_spinner_state_vast)
            }
            else -> ContextCompat.getDrawable(context, R.drawable.background_spinner_disabled_state_vast)
        }
    }

    private fun setSpinnerAdapter() {
        // Rebuilt on each init or update, because the drawable's level ranges depend on the number
        // of choices.
        val levelListDrawable = createLevelListDrawable(comboBoxModel.choices.size)
        spinner.adapter = SpinnerAdapter(levelListDrawable, spinner, comboBoxModel.choices, context)
    }

    // Selected dropdown item background: rounded top for the first, plain for middle ones, rounded bottom for the last
    private fun createLevelListDrawable(choicesSize: Int): LevelListDrawable {
        val levelListDrawable = LevelListDrawable()
        // Levels match item positions. With 4 choices, level 0 is rounded at the top, levels 1 to
        // 2 are plain, and level 3 is rounded at the bottom. With 2 choices there is no middle
        // range.
        if (choicesSize > 1) {
            val lastItemLevel = choicesSize - 1
            levelListDrawable.addLevel(0, 0, ContextCompat.getDrawable(context, R.drawable.background_r10_top_buhl_blue))
            if (choicesSize >= 3) {
                levelListDrawable.addLevel(1, lastItemLevel-1, ContextCompat.getDrawable(context, R.color.buhl_blue))
            }
            levelListDrawable.addLevel(lastItemLevel, lastItemLevel, ContextCompat.getDrawable(context, R.drawable.background_r10_bottom_buhl_blue))
        } else {
            // With one choice or none, a fully rounded background covers levels 0 to choicesSize.
            levelListDrawable.addLevel(0, choicesSize, ContextCompat.getDrawable(context, R.drawable.background_r10_buhl_blue))
        }
        return levelListDrawable
    }

    private fun setSpinnerSelection() {
        // Matches on the choice text, not on its value. A value that is not a String or matches no
        // text falls back to position 0. Example: value "B" with texts [A, B] selects position 1.
        val itemId = getSelectedItemId(
            comboBoxModel.choices,
            comboBoxModel.value as? String
        )
        // The second argument is the spinner's animate flag, so the selection changes without
        // animation.
        spinner.setSelection(
            itemId ?: 0,
            false
        )
    }

    private fun getSelectedItemId(choiceModels: List<ComboBoxChoiceModel>, text: String?): Int? {
        // With duplicate texts, the first matching index wins.
        choiceModels.forEachIndexed { index, keyValueModel ->
            if (keyValueModel.text == text) return index
        }
        return null
    }

    /**
     * Nothing is sent to the view model when the selection disappears.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}

    /**
     * Serves the choice list to the spinner. It shares the spinner so it can see the selected
     * position and the level drawable so it can give the selected dropdown row its background.
     */
    class SpinnerAdapter(
        private val levelListDrawable: LevelListDrawable,
        private val spinner: AppCompatSpinner,
        private val choices: List<ComboBoxChoiceModel>,
        private val context: Context
    ) : BaseAdapter() {

        override fun getCount(): Int = choices.size

        override fun getItem(position: Int): ComboBoxChoiceModel? =
            if (position >= 0 && position < choices.size) choices[position] else null

        override fun getItemId(position: Int): Long = position.toLong()

        // The placeholder entry cannot be picked
        override fun isEnabled(position: Int): Boolean {
            return choices[position].text != "Bitte auswählen"
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            // Reuses the recycled row when the spinner provides one. It inflates with a null
            // parent, so layout parameters of the row root are not applied from a parent.
            val view = convertView
                ?: LayoutInflater.from(context).inflate(R.layout.combobox_list_item, null)

            val choiceModel = choices[position]

            val text = view.findViewById<View>(R.id.combobox_list_item) as? TextView
            // Choice text is rendered as HTML, and a null text shows as empty.
            val html = choiceModel.text?.fromHtml(context) ?: ""
            text?.text = html

            // The closed view is tagged with the choice value, whereas dropdown rows are tagged
            // with the text.
            view.tag = choiceModel.value

            return view
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View? {

            val view = convertView
                ?: LayoutInflater.from(context).inflate(R.layout.combobox_list_item_dropdown, null)

            val choiceModel = choices[position]

            val text = view?.findViewById<View>(R.id.combobox_list_item_dropdown) as TextView?
            val choiceText = choiceModel.text

            // Recycled rows are always reset in both branches, so a row reused from the selected
            // position does not keep the highlight.
            when (spinner.selectedItemPosition == position) {
                true -> {
                    view?.background = levelListDrawable
                    // Setting the level picks the range for this position. Example: with 4
                    // choices, position 3 gets the bottom-rounded background.
                    levelListDrawable.level = position

                    view?.isActivated = true
                    text?.setTextColor(ContextCompat.getColor(context, R.color.white))
                }
                else -> {
                    // Unselected rows are transparent with blue text, in contrast to the white
                    // text on the highlighted row.
                    view?.setBackgroundResource(android.R.color.transparent)
                    view?.isActivated = false
                    text?.setTextColor(ContextCompat.getColor(context, R.color.buhl_blue))
                }
            }

            text?.text = choiceText?.fromHtml(context) ?: ""

            view?.tag = choiceText

            return view
        }
    }
}
