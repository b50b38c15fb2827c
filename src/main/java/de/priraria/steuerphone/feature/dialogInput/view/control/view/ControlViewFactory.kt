package de.priraria.steuerphone.feature.dialogInput.view.control.view

import android.content.Context
import android.text.InputType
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
import de.priraria.steuerphone.feature.dialogInput.view.control.model.TableViewModel
import dialoginput.ScrollRequestListener
import links.LinkHandler
import table.TableActionListener
import validation.ChangeValidator

/**
 * Makes the view of each control of a form page: a static text, or an edit field (the form's edit text control
 * view) whose value goes to [valueChangeListener] when the field is left or its input is done.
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
        controlModel is StaticTextModel -> StaticTextView(context, null).apply {
            setTextWithSymbol(controlModel.value?.toString().orEmpty(), controlModel.showNecessarySymbol)
        }
        controlModel.isEditControl() -> createEditField(controlModel)
        else -> null
    }?.apply { setViewTag(controlModel.name) }

    private fun createEditField(controlModel: ControlModel) = DateEditText(context, null).apply {
        setControlModel(controlModel)
        isEnabled = controlModel.isEnabled
        // A number (an amount, a count) is shown in its pattern with its unit and saved as the number typed.
        val numberParser = if (controlModel.type in NUMBER_EDITS) NumberEditControlTextParser(controlModel.appearance) else null
        if (numberParser != null) inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        setText(numberParser?.formatServerToDisplay(controlModel.value?.toString()) ?: controlModel.value?.toString().orEmpty())
        applyBackgroundA(isFocused = false, isEnabled = controlModel.isEnabled)
        val save = {
            val typed = text?.toString().orEmpty()
            valueChangeListener.onValueChanged(controlModel, numberParser?.getValueForUploadingToServer(typed) ?: typed, null, false)
        }
        setOnFocusChangeListener { _, hasFocus ->
            applyBackgroundA(hasFocus, isEnabled)
            if (hasFocus) focusListener?.onFocusGained(controlModel, false) else focusListener?.onFocusLost(controlModel)
            if (!hasFocus) save()
        }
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
        if (createControl(controlModel) == null) return null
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
        val NUMBER_EDITS = listOf(ControlTypeResult.EuroEdit, ControlTypeResult.IntegerEdit, ControlTypeResult.DoubleEdit, ControlTypeResult.DaysEdit)
    }
}
