/*
 * Shows a ToggleModel in onboarding as a two-button radio group and reports each change to the
 * onboarding view model. Construction inflates the layout into this FrameLayout and looks up the
 * on button, the off button and their group. initView then sets the starting state before it
 * attaches the listeners, so that starting state is never sent to the view model. The checked
 * button is raised to a larger elevation than the unchecked one.
 */
package de.priraria.steuerphone2020.feature.onboarding.view.controls

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IntToggleValue
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ToggleModel
import de.priraria.steuerphone2020.feature.onboarding.IOnBoardingViewModel

/**
 * View for a ternary automation toggle [ToggleModel] used in the onboarding
 */
class TristateToggleControlOnBoarding(context: Context, private val model: ToggleModel, private val viewModel: IOnBoardingViewModel) : FrameLayout(context) {

    companion object {

        /**
         * Integer codes read from IntToggleValue.value in setValue and sent back by
         * getUploadValue.
         */
        private const val TOGGLE_ON = 1

        private const val TOGGLE_OFF = 0

    }

    private var toggleOn: AppCompatRadioButton? = null

    private var toggleOff: AppCompatRadioButton? = null

    private var toggleGroup: RadioGroup? = null

    init {
        val view = View.inflate(context, R.layout.layout_tristate_toggle, this)
        toggleOn = view.findViewById(R.id.toggle_state_on)
        toggleOff = view.findViewById(R.id.toggle_state_off)
        toggleGroup = view.findViewById(R.id.toggle_group)
        initView()
    }

    /**
     * Initiates the view with values and handles input-changes
     */
    private fun initView() {
        // This must run before the listeners are attached, or checking the stored value would call
        // onInputChange during setup.
        setValue()
        // Switching buttons in the RadioGroup unchecks the other button too, so both listeners can
        // fire for one switch. Each call reads the current state and reports the same value.
        toggleOn?.setOnCheckedChangeListener { buttonView, isChecked ->
            onValueChanged()
            setElevation(buttonView, isChecked)
        }
        toggleOff?.setOnCheckedChangeListener { buttonView, isChecked ->
            setElevation(buttonView, isChecked)
            onValueChanged()
        }
        // The accessibility labels are formatted string resources filled with model.name.
        toggleOn?.contentDescription = context.getString(R.string.automation_toggle_left, model.name)
        toggleOff?.contentDescription = context.getString(R.string.automation_toggle_right, model.name)
        toggleGroup?.contentDescription = model.name
    }

    /**
     * Sets the value in the view.
     * If the value is not supported, no value will be set.
     */
    private fun setValue() {
        val value = model.value
        // A value that is not an IntToggleValue, or an int other than 0 or 1, leaves both buttons
        // unchecked.
        val intToggleState = value as? IntToggleValue
        intToggleState?.let {
            when (it.value) {
                TOGGLE_OFF -> {
                    toggleOff?.isChecked = true
                    setElevation(toggleOff, true)
                }
                TOGGLE_ON -> {
                    toggleOn?.isChecked = true
                    setElevation(toggleOn, true)
                }
            }
        }
    }

    private fun getUploadValue(): Int {
        // This reads only the on button. For example, on checked gives 1, and anything else,
        // including neither checked, gives 0.
        return if (toggleOn?.isChecked == true) {
            TOGGLE_ON
        } else {
            TOGGLE_OFF
        }
    }

    /**
     * Handle for value-changes by triggering [IOnBoardingViewModel.onInputChange]
     */
    private fun onValueChanged() {
        val uploadValue = getUploadValue()
        // The index model's row, column and table name go along with the value so the view model
        // can find the exact field.
        viewModel.onInputChange(
                model,
                uploadValue,
                tableRowIndex = model.indexModel.tableRowIndex,
                tableColIndex = model.indexModel.tableColIndex,
                tableName = model.indexModel.tableName,
                controlContext = model.controlContext
        )
    }


    /**
     * The large elevation marks the selected button and the normal elevation marks the other.
     */
    private fun setElevation(view: View?, isChecked: Boolean) {
        if (isChecked) {
            view?.elevation = resources.getDimension(R.dimen.default_elevation_large)
        } else {
            view?.elevation = resources.getDimension(R.dimen.default_elevation_normal)
        }
    }

}
