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
import controls.ValueChangeListener

/**
 * Makes the view of each control of a form page: a static text, or an edit field (the form's edit text control
 * view) whose value goes to [valueChangeListener] when the field is left or its input is done.
 */
class ControlViewFactory(
    private val context: Context,
    private val valueChangeListener: ValueChangeListener,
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
            if (!hasFocus) save()
        }
        setOnEditorActionListener { _, _, _ ->
            save()
            false
        }
    }

    private companion object {
        val NUMBER_EDITS = listOf(ControlTypeResult.EuroEdit, ControlTypeResult.IntegerEdit, ControlTypeResult.DoubleEdit, ControlTypeResult.DaysEdit)
    }
}
