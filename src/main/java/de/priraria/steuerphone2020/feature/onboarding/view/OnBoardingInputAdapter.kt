/*
 * Renders a list of onboarding control models in a RecyclerView, one item per model, and builds
 * the right control view for each model type inside the item's container. Edit controls report
 * back through callbacks that move focus and show or hide the on-screen keyboard. The adapter
 * tracks the currently focused view and whether an edit control has already taken first focus.
 * updateData swaps in a new list, dispatches the computed diff, and resets the first-focus flag
 * unless the call is marked as an update.
 */
package de.priraria.steuerphone2020.feature.onboarding.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AutoCompleteEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DateEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.StringEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ToggleModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.isLastEditControlInDialog
import de.priraria.steuerphone2020.feature.onboarding.ControlDiffCallback
import de.priraria.steuerphone2020.feature.onboarding.IOnBoardingViewModel
import de.priraria.steuerphone2020.feature.onboarding.view.controls.AutoCompleteEditControlOnBoarding
import de.priraria.steuerphone2020.feature.onboarding.view.controls.DateEditControlOnBoarding
import de.priraria.steuerphone2020.feature.onboarding.view.controls.EuroEditControlOnBoarding
import de.priraria.steuerphone2020.feature.onboarding.view.controls.StaticTextControlOnBoarding
import de.priraria.steuerphone2020.feature.onboarding.view.controls.StringEditControlOnBoarding
import de.priraria.steuerphone2020.feature.onboarding.view.controls.TristateToggleControlOnBoarding
import de.priraria.steuerphone2020.global.common.hideKeyboard
import de.priraria.steuerphone2020.global.common.showKeyboard

/**
 * The list passed in as controls is kept and changed in place by updateData, so any caller holding
 * the same list sees those changes.
 */
class OnBoardingInputAdapter(
    private val context: Context,
    private var controls: MutableList<BaseControlModel>,
    private val onBoardingViewModel: IOnBoardingViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays true after one StringEdit, EuroEdit or AutoCompleteStringEdit control has taken focus
     * during a bind, so later binds don't take focus again; updateData clears it when update is
     * false.
     */
    private var isFirstControlFocused = false
    /**
     * The view that requestNextFocus focuses and opens the keyboard for; it is replaced by control
     * callbacks and by the first-focus steps in onBindViewHolder.
     */
    private var currentFocused: View? = null

    /**
     * getItemViewType is not overridden, so every item uses the same layout and holder; the
     * type-specific control is built later, in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.page_onboarding_list_item, parent, false)
        return PageHolder(view)

    }

    override fun getItemCount() = controls.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = controls[position]
        val pageHolder = holder as? PageHolder
        // Holders are recycled, so the old control view is removed first; without this, a reused
        // container would show two controls.
        pageHolder?.container?.removeAllViews()

        when (model.type) {
            ControlTypeResult.StaticText -> {
                // Only the control at position 0 is built as the first one.
                val isFirst = if (position == 0) true else false
                val staticTextControl = StaticTextControlOnBoarding(context, model, isFirst)
                pageHolder?.container?.addView(staticTextControl)
            }

            ControlTypeResult.StringEdit -> {
                // The callback gets the next view to focus, records it and focuses it with the
                // keyboard; the last-control flag is computed against the whole controls list.
                val stringControl = StringEditControlOnBoarding(
                    context,
                    model as StringEditModel,
                    onBoardingViewModel,
                    { currentFocused = it;requestNextFocus() },
                    model.isLastEditControlInDialog(controls)
                )
                pageHolder?.container?.addView(stringControl)

                // the first edit control of the list gets the focus once
                if (!isFirstControlFocused) {
                    currentFocused = stringControl
                    requestNextFocus()
                    isFirstControlFocused = true
                }

            }

            ControlTypeResult.DateEdit -> {
                val dateControl = DateEditControlOnBoarding(
                    context,
                    model as DateEditModel,
                    onBoardingViewModel,
                    {
                        // Clears focus from the current view, hides the keyboard and records the
                        // passed view; if currentFocused is null, nothing happens and the passed
                        // view is not recorded.
                        currentFocused?.let { view ->
                            view.clearFocus()
                            hideKeyboard(view.context, view)
                            currentFocused = it
                        }
                    }
                )
                pageHolder?.container?.addView(dateControl)
            }

            ControlTypeResult.TristateToggle -> {
                // Toggles get no focus callback and never take first focus.
                val toggleControl = TristateToggleControlOnBoarding(
                    context,
                    model as ToggleModel,
                    onBoardingViewModel
                )
                pageHolder?.container?.addView(toggleControl)
            }

            ControlTypeResult.EuroEdit -> {
                val stringControl = EuroEditControlOnBoarding(
                    context,
                    model as EuroEditModel,
                    onBoardingViewModel,
                    { currentFocused = it; requestNextFocus() },
                    model.isLastEditControlInDialog(controls)
                )

                pageHolder?.container?.addView(stringControl)

                // For a list [StaticText, EuroEdit, StringEdit] bound in order, the EuroEdit sets
                // the flag here, so the StringEdit no longer takes focus.
                if (!isFirstControlFocused) {
                    currentFocused = stringControl
                    requestNextFocus()
                    isFirstControlFocused = true
                }
            }

            ControlTypeResult.AutoCompleteStringEdit -> {
                // The auto-complete control gets no focus callback and no last-control flag, but
                // it can still take first focus.
                val autoComplete = AutoCompleteEditControlOnBoarding(
                    context,
                    model as AutoCompleteEditModel,
                    onBoardingViewModel
                )
                pageHolder?.container?.addView(autoComplete)

                if (!isFirstControlFocused) {
                    currentFocused = autoComplete
                    requestNextFocus()
                    isFirstControlFocused = true
                }
            }

            else -> {

            }
        }
    }

    /**
     * Does nothing while currentFocused is null.
     */
    private fun requestNextFocus() {
        currentFocused?.let {
            it.requestFocus()
            showKeyboard(it.context, it)
        }
    }

    /**
     * With update false, the next eligible edit control to be bound takes focus again; with update
     * true, focus is left where it is.
     */
    fun updateData(controls: List<BaseControlModel>, update: Boolean) {
        if (isFirstControlFocused && !update) {
            isFirstControlFocused = false
        }

        val diffCallback = ControlDiffCallback(this.controls, controls)
        // calculateDiff runs right away and reads the old list before it is cleared below;
        // dispatching after the swap makes changed positions rebind against the new contents.
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        this.controls.clear()
        this.controls.addAll(controls)
        diffResult.dispatchUpdatesTo(this)
    }

    inner class PageHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * The view with id viewContainer in the item layout holds the single control view for the
         * bound model.
         */
        var container: LinearLayout = itemView.findViewById(R.id.viewContainer)
    }
}
