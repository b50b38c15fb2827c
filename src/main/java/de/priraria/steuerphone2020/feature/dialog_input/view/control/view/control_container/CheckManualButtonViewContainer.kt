/*
 * A dialog-input control that shows an image button for a manual check flag and flips the flag's
 * Boolean value only after the user confirms in a popup. inflateControlView must run before
 * initControl or updateControl, because both call setValue, which uses the lateinit button. Each
 * setValue call reads the current value from the shared base model, sets the content description,
 * and installs a debounced click listener. That listener opens a confirmation dialog, and
 * confirming passes the inverted value with the model's table indexes to the view model. Focus
 * changes swap the button background according to whether the model is enabled.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IControlView
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputListAdapter
import de.priraria.steuerphone2020.feature.dialog_input.view.NeedsValidationOnLoseFocus
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.CheckManualModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MultiCellModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationEventRequestedModel
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.view.PopupDialogBuilder
import de.priraria.steuerphone2020.global.view.PopupDialogFragment

class CheckManualButtonViewContainer(
    viewModel: IDialogInputViewModel,
    controlWidth: Int?,
    controlWeight: Float?,
    dialogInputListAdapter: DialogInputListAdapter,
    isInSubButtonBlock: Boolean?,
    context: Context,
    blockHasIndent: Boolean,
    isLastFocusableControlInDialog: Boolean,
    multiCellModel: MultiCellModel?,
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
    IControlView {

    /**
     * With a non-null root, View.inflate returns that root, so this holds controlContainer rather
     * than the inflated layout itself.
     */
    private lateinit var view: View
    private lateinit var checkManualButton: ImageView
    private var checkManualModelButton: CheckManualModel? = null

    override fun inflateControlView(controlContainer: FrameLayout) {
        this.view = View.inflate(
            context,
            de.priraria.steuerphone2020.R.layout.control_check_manual,
            controlContainer
        )
        // Reading checkManualButton before this assignment throws, so every other method here
        // depends on inflation having run first.
        checkManualButton =
            this.view.findViewById(de.priraria.steuerphone2020.R.id.checkManualEditImage)
    }

    override fun initControl(model: BaseControlModel) {
        super.initControl(model)

        // A model of any other type makes this cast throw a ClassCastException.
        checkManualModelButton = model as CheckManualModel

        setValue()
    }

    override fun updateControl(model: BaseControlModel) {
        super.updateControl(model)
        // Re-running setValue replaces the click listener, so the popup text and the toggled value
        // follow the updated model.
        setValue()
    }

    override fun onFocusCleared(
        forceHideKeyboard: Boolean,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel?,
        selectableControlRequestsUpdateAction: (() -> Unit)?
    ): NeedsValidationOnLoseFocus {
        // The button holds no typed input, so losing focus only restores the background and runs
        // the caller's update callback, then reports that no validation is needed.
        setBackgroundUnFocused()
        selectableControlRequestsUpdateAction?.invoke()

        return NeedsValidationOnLoseFocus.NO
    }

    override fun getControlView(): IControlView {
        return this
    }

    override fun getRootControlView(): View {
        return this.checkManualButton
    }

    override fun setViewTag(tag: Any) {
        this.tag = tag
    }

    override fun setValue() {

        // The value is captured once here and used later by the click listener. A null or
        // non-Boolean value counts as not true.
        val checkManualModel = this.model as CheckManualModel
        val controlValue = checkManualModel.value as? Boolean
        setContentDescription()

        // Ask for confirmation before toggling the manual check
        this.checkManualButton.setDebounceOnClickListener {

            // If no fragment manager is available, a tap does nothing.
            fragmentManager?.let {

                // For example, value true shows the yes-to-no text, while false or null shows the
                // no-to-yes text.
                val text = if (controlValue == true)
                    R.string.check_manual_popup_content_yes_to_no
                else
                    R.string.check_manual_popup_content_no_to_yes

                val data = PopupDialogBuilder()
                    .setTitle(R.string.check_manual_popup_title)
                    .setContentTextResourceId(
                        text
                    )
                    .setNeutralButtonText(R.string.check_manual_popup_title_yes)
                    .setNegativeButtonText(R.string.check_manual_popup_title_no)
                    .create()


                val dlg = PopupDialogFragment.newInstance(data)
                // Only the neutral button gets a listener here, and it is the only path that
                // changes the value.
                dlg.setNeutralButtonListener { fragment, _, _ ->

                    fragment?.dismiss()
                    // This sends controlValue != true, so true becomes false, and false or null
                    // becomes true.
                    viewModel.onInputChange(
                        checkManualModel,
                        controlValue != true,
                        null,
                        this.model.indexModel.tableRowIndex,
                        this.model.indexModel.tableColIndex,
                        this.model.indexModel.tableName,
                        this.model.controlContext
                    )
                }

                dlg.show(it, dlg.tag)
            }
        }
    }

    override fun setContentDescription() {
        checkManualButton.contentDescription = this.model.name
    }

    /**
     * The whole model is returned as the upload value, not just its Boolean.
     */
    override fun getUploadValue(): Any? {
        return this.model as CheckManualModel
    }

    override fun setBackgroundFocused() {
        // Disabled controls get the disabled background whether or not they are focused.
        if (this.model.isEnabled) {
            this.checkManualButton.background = ContextCompat.getDrawable(
                context,
                de.priraria.steuerphone2020.R.drawable.background_edit_focused
            )
        } else {
            this.checkManualButton.background = ContextCompat.getDrawable(
                context,
                de.priraria.steuerphone2020.R.drawable.background_edit_disabled
            )
        }
    }

    override fun setBackgroundUnFocused() {
        if (this.model.isEnabled) {
            this.checkManualButton.background = ContextCompat.getDrawable(
                context,
                de.priraria.steuerphone2020.R.drawable.background_edit
            )
        } else {
            this.checkManualButton.background = ContextCompat.getDrawable(
                context,
                de.priraria.steuerphone2020.R.drawable.background_edit_disabled
            )
        }
    }

    override fun onFocusGained(
        previousView: View?,
        showKeyboard: Boolean
    ): View? {
        // The keyboard is hidden because this control accepts no text. The super<IControlView>
        // qualifier picks the interface's default implementation, which Kotlin requires when more
        // than one supertype supplies this member.
        hideKeyboard()
        return super<IControlView>.onFocusGained(previousView, showKeyboard)
    }

    /**
     * The container itself, not the inner button, serves as the background view.
     */
    override fun getBackgroundView(): View? {
        return this

    }

    override fun getTagAsString(): String {
        return this.model.name
    }

    /**
     * This control shows no due or vast state marks, so both mark methods are left empty.
     */
    override fun setDueStateMark(isFocused: Boolean, isEnabled: Boolean) {
        // Nothing to do here
    }

    override fun setVastStateMark(isFocused: Boolean, isEnabled: Boolean) {
        // Nothing to do here
    }

    override fun handleTouchEvents() {
        // Nothing to do here
    }
}
