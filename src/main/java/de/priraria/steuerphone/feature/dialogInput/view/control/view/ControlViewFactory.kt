/*
 * Turns each form control model into a view and routes its input back out. The single-argument
 * createControl picks a view by the model's kind, wraps plain Android widgets through plain into
 * PlainControlView, and tags the result with the control's name. Typed fields save when focus is
 * lost or an editor action fires, while choices save through save. The block-level createControl
 * builds a container whose callback calls the single-argument createControl again each time the
 * container gets a model. The remaining methods hand the block its group view, its plausibility
 * listener and its link handler.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.view

import android.content.Context
import android.text.InputType
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import de.priraria.core.network.api.modules.dialog.entities.MapsModel
import de.priraria.core.network.api.modules.dialog.entities.Period
import de.priraria.steuerphone.feature.dialogInput.model.DialogNavigationEventRequestedModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ActionButtonModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.CheckBoxModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.CheckManualModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ComboBoxModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.InfoBoxHintModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.LinkButtonModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ListBoxModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ListValueModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.MapsEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.PeriodEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.RadioGroupModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ToggleModel
import focus.FocusState
import helptext.HelpText
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.StaticTextModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.isEditControl
import de.priraria.steuerphone.feature.dialogInput.view.control.view.controlContainer.ControlView
import de.priraria.steuerphone.feature.dialogInput.view.control.view.controlView.DateEditText
import de.priraria.steuerphone.feature.dialogInput.view.control.view.controlView.StaticTextView
import de.priraria.steuerphone.global.parser.impl.NumberEditControlTextParser
import android.view.View
import android.view.ViewGroup
import de.priraria.core.network.api.modules.dialog.entities.IndentSymbol
import de.priraria.steuerphone.feature.dialogInput.view.control.view.controlContainer.ControlContainerView
import de.priraria.steuerphone.feature.dialogInput.view.control.view.controlContainer.ControlGroupView
import de.priraria.steuerphone.feature.dialogInput.view.control.view.controlContainer.EditControlView
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom
import androidx.fragment.app.FragmentManager
import controls.ControlActionListener
import controls.ControlDebugListener
import controls.ControlFocusListener
import controls.DialogNavigationListener
import controls.HelpClickHandler
import controls.InlineNavigationListener
import controls.ListValueListener
import controls.MapsEditListener
import controls.PlausiListener
import controls.ValueChangeListener
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableEditRowModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.TableViewRowModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.hasSingleEmptyValueRow
import de.priraria.steuerphone.feature.dialogInput.view.control.model.userAuthoredRows
import textblock.TextElement
import de.priraria.steuerphone.feature.dialogInput.view.control.model.TableViewModel
import dialoginput.ScrollRequestListener
import links.LinkHandler
import table.TableActionListener
import validation.ChangeValidator

/**
 * Makes the view of each control of a form page: a static text, an edit field (the form's edit text control view)
 * whose value goes to [valueChangeListener] when the field is left or its input is done, or the plainest Android view
 * of the control's kind of input (a choice, a switch, a check box, radio buttons, a period's two fields, a list of
 * pages, a button); a chosen value is saved at once, a button's action goes to its handler.
 */
class ControlViewFactory(
    private val context: Context,
    private val fragmentManager: FragmentManager? = null,
    private val changeValidator: ChangeValidator? = null,
    private val scrollRequestListener: ScrollRequestListener? = null,
    private val autoCompleteSpacing: (() -> View?)? = null,
    private val linkHandler: LinkHandler? = null,
    private val navigationListener: DialogNavigationListener? = null,
    private val plausiListener: PlausiListener? = null,
    private val helpClickHandler: HelpClickHandler? = null,
    private val valueChangeListener: ValueChangeListener,
    private val mapsEditListener: MapsEditListener? = null,
    private val actionListener: ControlActionListener? = null,
    private val listValueListener: ListValueListener? = null,
    private val tableListener: TableActionListener<TableViewModel>? = null,
    private val euroTableListener: TableActionListener<EuroTableEditModel>? = null,
    private val debugListener: ControlDebugListener? = null,
    private val focusListener: ControlFocusListener? = null,
    private val inlineNavigationListener: InlineNavigationListener? = null,
) {

    /** The view for [controlModel], or null for a control that has no view here. */
    fun createControl(controlModel: ControlModel): ControlView? = when {
        // A static text shows its value as a string, or an empty text when the value is null, with
        // the necessary symbol only when the model asks for it.
        controlModel is StaticTextModel -> StaticTextView(context, null).apply {
            setTextWithSymbol(controlModel.value?.toString().orEmpty(), controlModel.showNecessarySymbol)
        }
        // Until the value is a MapsModel with a start point, the button shows the label, or the
        // name if there is no label; after that it shows start, destination and distance, and a
        // null distance prints as 0 km.
        controlModel is MapsEditModel -> plain(controlModel, Button(context).apply {
            val route = controlModel.value as? MapsModel
            text = if (route?.startPoint == null) controlModel.label?.value ?: controlModel.name
            else "${route.startPoint} → ${route.destinationPoint}: ${route.distance ?: 0} km"
            setOnClickListener { mapsEditListener?.onMapsEdit(controlModel) }
        })
        // The checks run in order, so a period model gets its two fields before the edit-control
        // test is tried.
        controlModel is PeriodEditModel -> createPeriodFields(controlModel)
        // A time edit gets the same text field as the edit controls; everything else falls to
        // createChoice, and when that returns null no tag is set and the caller gets null.
        controlModel.isEditControl() || controlModel.type == ControlTypeResult.TimeEdit -> createEditField(controlModel)
        else -> createChoice(controlModel)
    }?.apply { setViewTag(controlModel.name) }

    /**
     * Every choice view saves here, passing null and false as the listener's last two arguments,
     * like an edit field's save. Without chosenIn no focus is cleared, which is how the period
     * fields call it, since their own focus loss is what triggers the save.
     */
    private fun save(controlModel: ControlModel, value: Any?, chosenIn: View? = null) {
        // A choice leaves the field being typed in first, so that it saves its value before the page is drawn anew.
        chosenIn?.rootView?.findFocus()?.clearFocus()
        valueChangeListener.onValueChanged(controlModel, value, null, false)
    }

    /** A control that is chosen, switched or tapped, in the plainest Android view of its kind. */
    private fun createChoice(model: ControlModel): ControlView? = when (model) {
        is ComboBoxModel -> plain(model, Spinner(context).apply {
            // The items are the choices' texts in the order of model.choices, with a null text
            // shown empty, so a spinner position indexes straight into choices.
            adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, model.choices.map { it.text.orEmpty() })
            // Selects the choice whose text equals the model's value, or position 0 when none
            // does, because indexOfFirst gives -1. For example, choices A, B, C with value "B"
            // select position 1.
            setSelection(model.choices.indexOfFirst { it.text == model.value }.coerceAtLeast(0), false)
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The comparison uses the choice's text, but the saved value is the choice's
                    // value, so choosing the item already shown saves nothing.
                    if (model.choices[position].text != model.value) save(model, model.choices[position].value, parent)
                }

                // Losing the selection saves nothing.
                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        })
        is CheckBoxModel, is CheckManualModel -> plain(model, CheckBox(context).apply {
            // Without a label the box shows the control's name.
            text = model.label?.value ?: model.name
            // Checked only for a value that is exactly true; 1 or a string leaves the box
            // unchecked.
            isChecked = model.value == true
            // Each change saves the new boolean at once.
            setOnCheckedChangeListener { box, checked -> save(model, checked, box) }
        })
        is ToggleModel -> plain(model, SwitchCompat(context).apply {
            text = model.label?.value ?: model.name
            // The on value is the left value's value, or 1 if it is missing; the switch starts on
            // for true or for that on value.
            val on = model.leftValue?.value ?: 1
            isChecked = model.value == true || model.value == on
            // An OnOffToggle saves the plain boolean. Other toggles save the on value when
            // switched on, and the right value (0 if missing) when switched off; with left 1 and
            // right 0, switching off saves 0.
            setOnCheckedChangeListener { switch, checked ->
                save(model, if (model.type == ControlTypeResult.OnOffToggle) checked else if (checked) on else model.rightValue?.value ?: 0, switch)
            }
        })
        is RadioGroupModel -> plain(model, RadioGroup(context).apply {
            model.radioButtonList.forEachIndexed { index, button ->
                addView(RadioButton(context).apply {
                    // Each button gets a fresh id, which RadioGroup needs to keep only one button
                    // checked.
                    id = View.generateViewId()
                    text = button.label
                    // No button starts checked while the model's value is null, even a button
                    // whose own value is null.
                    isChecked = button.value == model.value && model.value != null
                    // A button without a value saves its index, so the third button saves 2.
                    setOnClickListener { save(model, button.value ?: index, it) }
                })
            }
        })
        is ListBoxModel -> plain(model, LinearLayout(context).apply {
            // Only ListValueModel entries of a list value become rows, and a non-list value gives
            // an empty list. A row shows its title, or else its value, and a tap hands the row to
            // listValueListener without saving.
            orientation = LinearLayout.VERTICAL
            (model.value as? List<*>).orEmpty().filterIsInstance<ListValueModel>().forEach { row ->
                addView(TextView(context).apply {
                    text = row.title ?: row.value
                    setOnClickListener { listValueListener?.onListValueSelected(row) }
                })
            }
        })
        is InfoBoxHintModel -> plain(model, TextView(context).apply {
            // The text elements' texts are joined one per line, and a non-list value gives an
            // empty text.
            text = (model.value as? List<*>).orEmpty().filterIsInstance<TextElement>().joinToString("\n") { it.text }
            // A tap sends the shown text to the help handler as both parts of the HelpText.
            setOnClickListener { helpClickHandler?.onHelpClicked(HelpText(text.toString(), text.toString())) }
        })
        is LinkButtonModel -> plain(model, Button(context).apply {
            // The button shows the value as a string, or the label when the value is null.
            text = model.value?.toString() ?: model.label?.value
            setOnClickListener {
                // A null action fails the backslash test, so it also reaches actionListener, with
                // null as the last argument.
                val action = model.action
                // A link to a page of the form goes there; any other action goes to the control's action handler.
                if (action != null && '\\' in action) navigationListener?.navigateTo(action, ComingFrom.NONE, false)
                else actionListener?.onAction(action, model, null)
            }
        })
        is ActionButtonModel -> plain(model, Button(context).apply {
            text = model.value?.toString() ?: model.label?.value
            // The action comes from the appearance, not the model, and false is passed where the
            // link button passes null.
            setOnClickListener { actionListener?.onAction(model.appearance?.action, model, false) }
        })
        is TableViewModel -> {
            val all = (model.value as? List<*>).orEmpty().filterIsInstance<TableViewRowModel>()
            // Rows that are neither empty nor sums are the editable ones, unless the model has a
            // single empty value row, in which case there are none. For example, [data0, empty,
            // data1, sum] gives rows data0 and data1.
            val rows = all.filterNot { it.isEmptyRow || it.isSumRow }.takeUnless { model.hasSingleEmptyValueRow() }.orEmpty()
            // Sum rows with columns follow the editable rows, so with an editable count of 2, a
            // tap on the sum does nothing. A tapped index maps back through rows to that row's own
            // rowIndex, and a new row is asked for at rows.size.
            table(model, (rows + all.filter { it.isSumRow && it.cols.isNotEmpty() }).map { row -> row.cols.map { it.tableViewColTitle.title to it.tableViewColValue.value } },
                rows.size, { tableListener?.onEditRow(model, rows[it].rowIndex, model.isStaticTable) }, { tableListener?.onAddRow(model.name, rows.size) })
        }
        is EuroTableEditModel -> {
            // The editable rows come from userAuthoredRows, while the sums are filtered from the
            // whole value and shown after them.
            val rows = model.userAuthoredRows()
            val sums = (model.value as? List<*>).orEmpty().filterIsInstance<EuroTableEditRowModel>().filter { it.isSumRow }
            // Columns come from reducedViewCols, and a null list shows the row with no columns.
            table(model, (rows + sums).map { row -> row.reducedViewCols.orEmpty().map { it.euroTableEditColTitle.title to it.euroTableEditColValue.value } },
                rows.size, { euroTableListener?.onEditRow(model, rows[it].rowIndex, model.isStaticTable) }, { euroTableListener?.onAddRow(model.name, rows.size) })
        }
        else -> null
    }

    /**
     * A table: its rows (each its columns' titles and values; one of the first [editable] opens its row), then a button
     * under the table's label that opens a new row.
     */
    private fun table(model: ControlModel, rows: List<List<Pair<CharSequence?, CharSequence?>>>, editable: Int, onRow: (Int) -> Unit, onAdd: () -> Unit) =
        plain(model, LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            rows.forEachIndexed { index, cols ->
                addView(TextView(context).apply {
                    // The columns print as "title: value" pairs joined by commas; Kotlin prints a
                    // null as "null".
                    text = cols.joinToString(", ") { (title, value) -> "$title: $value" }
                    // Only the first editable rows take taps, which is why the callers put the
                    // sums last.
                    if (index < editable) setOnClickListener { onRow(index) }
                })
            }
            // The add button always comes last, after every row.
            addView(Button(context).apply {
                text = model.label?.value ?: model.name
                setOnClickListener { onAdd() }
            })
        })

    /** A period: its start and end, each a field; the period is saved when either field is left. */
    private fun createPeriodFields(model: PeriodEditModel): ControlView {
        // A value that is not a Period leaves both fields empty.
        val period = model.value as? Period
        // The first field holds the start and the second the end, which is the order Period is
        // rebuilt in.
        val fields = listOf(period?.from, period?.to).map { DateEditText(context, null).apply { setText(it.orEmpty()) } }
        // Leaving either field saves a new Period from both fields' current texts, so editing one
        // keeps the other.
        fields.forEach { field ->
            field.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) save(model, Period(fields[0].text?.toString(), fields[1].text?.toString()))
            }
        }
        // Width 0 with weight 1 gives each field half the row.
        return plain(model, LinearLayout(context).apply { fields.forEach { addView(it, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)) } })
    }

    /**
     * Every plain view takes the model's enabled state, so a disabled control ignores taps.
     */
    private fun plain(model: ControlModel, view: View): ControlView = PlainControlView(model, view.apply { isEnabled = model.isEnabled })

    /** A control shown by a plain Android view, with the model it shows. */
    private class PlainControlView(private val model: ControlModel, private val view: View) : ControlView {
        override fun getControlModel(): ControlModel = model
        // Plain views have no backgrounds, focus, help or navigation of their own, so these do
        // nothing.
        override fun applyBackgroundA(isFocused: Boolean, isEnabled: Boolean) {}
        override fun applyBackgroundB(isFocused: Boolean, isEnabled: Boolean) {}
        override fun onFocusStateChanged(focusState: FocusState) {}
        // A plausibility counts as an error only when it is an error and has not been ignored.
        override fun hasError(): Boolean = model.plausis.any { it.isError() && !it.ignored }
        override fun showHelp() {}
        override fun onFocusLost() {}
        override fun onFocusGained() {}
        override fun getRootControlView(): View = view
        // The tag lives on the wrapped view itself, so the name set by createControl is read back
        // here as a string.
        override fun getTagAsString(): String? = view.tag?.toString()
        override fun setViewTag(tag: Any) {
            view.tag = tag
        }

        override fun onNavigationRequested(dialogNavigationEventRequested: DialogNavigationEventRequestedModel?) {}
    }

    private fun createEditField(controlModel: ControlModel) = DateEditText(context, null).apply {
        setControlModel(controlModel)
        isEnabled = controlModel.isEnabled
        // A number (an amount, a count) is shown in its pattern with its unit and saved as the number typed.
        val numberParser = if (controlModel.type in NUMBER_EDITS) NumberEditControlTextParser(controlModel.appearance) else null
        // Number types get a decimal number keyboard; other types keep the field's default input
        // type.
        if (numberParser != null) inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        // Number types show the server value formatted for display; without a parser, or when it
        // returns null, the raw value shows, and a null value shows empty.
        setText(numberParser?.formatServerToDisplay(controlModel.value?.toString()) ?: controlModel.value?.toString().orEmpty())
        // The field starts in its unfocused background.
        applyBackgroundA(isFocused = false, isEnabled = controlModel.isEnabled)
        // save sends the parsed upload value, or the typed text when there is no parser or the
        // parser returns null.
        val save = {
            val typed = text?.toString().orEmpty()
            valueChangeListener.onValueChanged(controlModel, numberParser?.getValueForUploadingToServer(typed) ?: typed, null, false)
        }
        // Both focus gain and focus loss go to focusListener, and only a loss saves; save's
        // clearFocus depends on that to store typed text before a choice.
        setOnFocusChangeListener { _, hasFocus ->
            applyBackgroundA(hasFocus, isEnabled)
            if (hasFocus) focusListener?.onFocusGained(controlModel, false) else focusListener?.onFocusLost(controlModel)
            if (!hasFocus) save()
        }
        // Returning false leaves the editor action to its default handling after the save.
        setOnEditorActionListener { _, _, _ ->
            save()
            false
        }
    }

    /**
     * The view of [controlModel] in a form block: a holder that shows the control's view and takes its updates; a
     * control that takes input tells the block its focus. A control without a view here gives null.
     */
    fun createControl(
        controlModel: ControlModel,
        view: View?,
        margin: Int?,
        indentSymbol: IndentSymbol?,
        hasIndent: Boolean,
        isLastControlInDialog: Boolean,
        staticTextValue: String?,
    ): ControlContainerView? {
        // The control is built once only to learn whether it has a view here; the container then
        // builds its own view through the callback.
        if (createControl(controlModel) == null) return null
        // Edit controls get the container that reports focus to the plausi host, and each
        // container calls createControl again for every new model.
        val container = if (controlModel.isEditControl()) EditControlView(context, controlModel, { createControl(it) })
        else ControlContainerView(context, controlModel, { createControl(it) })
        return container.apply { lastFocusableControlInDialog = isLastControlInDialog }
    }

    /** The tax office's retrieval check boxes of a cell, in one group. */
    fun createControlGroup(context: Context, container: ViewGroup, controlModels: MutableList<ControlModel>): ControlGroupView =
        ControlGroupView(context, { createControl(it) }).apply { updateControls(controlModels) }

    /** Where a checked (ignored) or unchecked plausibility hint goes. */
    fun createPlausiActions(): PlausiListener? = plausiListener

    /** Opens the links tapped in a form block: a form dialog's link leads to that dialog. */
    fun createClickEventHandler(): ClickEventHandler =
        ClickEventHandler(linkHandler, navigationListener?.let { listener -> { path -> listener.navigateTo(path, ComingFrom.NONE, false) } })

    private companion object {
        // Only controls of these types are formatted and parsed by NumberEditControlTextParser;
        // other edit types are shown and saved as typed.
        val NUMBER_EDITS = listOf(ControlTypeResult.EuroEdit, ControlTypeResult.IntegerEdit, ControlTypeResult.DoubleEdit, ControlTypeResult.DaysEdit)
    }
}
