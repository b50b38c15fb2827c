/*
 * Turns a control model's type into a freshly built view container for the dialog input list,
 * handing every container the same sizing, layout and focus parameters. The date, period,
 * check-manual and time containers also get the host fragment's parent fragment manager, attached
 * through a local extension that logs and ignores IllegalStateException. Sub-window and sub-dialog
 * buttons produce null, and any type not matched falls back to a dummy container. A
 * NullPointerException thrown while a container is built is logged and also yields null, so
 * callers must accept a null result.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view

import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputListAdapter
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MultiCellModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.ActionButtonViewContainer
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.AutoCompleteEditViewContainer
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.CheckBoxViewContainer
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.CheckManualButtonViewContainer
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.ComboBoxViewContainer
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.ControlBaseViewContainer
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.DateEditViewContainer
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.DummyViewContainer
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.EditBoxViewContainer
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.EuroEditViewContainer
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.EuroTableEditContainer
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.InfoBoxHintViewContainer
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.ListBoxViewContainer
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.MapsEditViewContainer
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.NumberEditViewContainer
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.PeriodEditViewContainer
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.RadioGroupViewContainer
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.StaticTextViewContainer
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.StringEditViewContainer
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.TableViewContainer
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.TimeEditViewContainer
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.ToggleViewContainer
import de.priraria.steuerphone2020.global.view.BaseFragment
import timber.log.Timber

/**
 *  Create a control view by [ControlTypeResult]
 */
@Suppress("LongParameterList")
fun getControlView(
    baseControlModel: BaseControlModel,
    viewModel: IDialogInputViewModel,
    baseFragment: BaseFragment?,
    controlWidth: Int?,
    controlWeight: Float?,
    dialogInputListAdapter: DialogInputListAdapter,
    isInSubButtonBlock: Boolean,
    blockHasIndent: Boolean,
    isLastFocusableControlInDialog: Boolean,
    multiCellModel: MultiCellModel? = null
): ControlBaseViewContainer? {

    // baseFragment must be non-null and attached. The !! sits outside the try below, so a null
    // fragment throws to the caller instead of being logged. requireContext throws
    // IllegalStateException when the fragment has no context. After this line baseFragment is
    // smart-cast to non-null, which is why the later uses need no !!.
    val context = baseFragment!!.requireContext()

    // Local extension that returns its receiver, so it can be chained onto a constructor call and
    // the result assigned in one expression.
    fun ControlBaseViewContainer.addFragmentManager(): ControlBaseViewContainer {
        try {
            // parentFragmentManager throws IllegalStateException when the fragment is not
            // associated with a fragment manager. In that case the container is still returned,
            // just without a manager.
            val fragmentManager = baseFragment.parentFragmentManager
            addFragmentManager(fragmentManager)
        } catch (e: java.lang.IllegalStateException) {
            // irgend ein Specialcase, der hiermit abgefangen wird
            Timber.d("Exception adding fragmentManager to ${baseControlModel.type} $e")
        }
        // Returned on both the success and the caught-exception path, so the chained assignment
        // never loses the container.
        return this
    }

    // Stays null for the SubWinButton and DlgSubButton branch, and when a constructor throws
    // NullPointerException.
    var baseViewContainer: ControlBaseViewContainer? = null
    // Only NullPointerException is caught here; any other exception from a container constructor
    // reaches the caller.
    try {
        // The type alone picks the container class, and baseControlModel itself is passed to no
        // constructor. Several types share one class, for example Toggle, TristateToggle and
        // OnOffToggle all build a ToggleViewContainer.
        when (baseControlModel.type) {
            ControlTypeResult.Toggle,
            ControlTypeResult.TristateToggle,
            ControlTypeResult.OnOffToggle -> {
                // Common argument order used by most branches: viewModel, width, weight,
                // isInSubButtonBlock, adapter, context, blockHasIndent,
                // isLastFocusableControlInDialog, multiCellModel. Positional arguments must keep
                // matching each constructor's parameter order.
                baseViewContainer = ToggleViewContainer(
                    viewModel, controlWidth, controlWeight,
                    isInSubButtonBlock, dialogInputListAdapter, context, blockHasIndent,
                    isLastFocusableControlInDialog, multiCellModel
                )
            }

            ControlTypeResult.StaticText -> {
                baseViewContainer = StaticTextViewContainer(
                    viewModel, controlWidth, controlWeight,
                    isInSubButtonBlock, dialogInputListAdapter, context, blockHasIndent,
                    isLastFocusableControlInDialog, multiCellModel
                )
            }

            ControlTypeResult.ComboBox,
            ControlTypeResult.ComboBoxMonate,
            ControlTypeResult.ComboBoxQuartale -> {
                // ComboBox, ComboBoxMonate and ComboBoxQuartale all map to the same container
                // class.
                baseViewContainer = ComboBoxViewContainer(
                    viewModel, controlWidth, controlWeight,
                    isInSubButtonBlock, dialogInputListAdapter, context, blockHasIndent,
                    isLastFocusableControlInDialog, multiCellModel
                )
            }
            ControlTypeResult.StringEdit -> {
                baseViewContainer = StringEditViewContainer(
                    viewModel, controlWidth, controlWeight,
                    isInSubButtonBlock, dialogInputListAdapter, context, blockHasIndent,
                    isLastFocusableControlInDialog, multiCellModel
                )
            }
            ControlTypeResult.EditBox -> {
                baseViewContainer = EditBoxViewContainer(
                    viewModel, controlWidth, controlWeight,
                    isInSubButtonBlock, dialogInputListAdapter, context, blockHasIndent,
                    isLastFocusableControlInDialog, multiCellModel
                )
            }
            ControlTypeResult.IntegerEdit,
            ControlTypeResult.DoubleEdit,
            ControlTypeResult.DaysEdit -> {
                // IntegerEdit, DoubleEdit and DaysEdit share one numeric container.
                baseViewContainer = NumberEditViewContainer(
                    viewModel, controlWidth, controlWeight,
                    isInSubButtonBlock, dialogInputListAdapter, context, blockHasIndent,
                    isLastFocusableControlInDialog, multiCellModel
                )
            }
            ControlTypeResult.AutoCompleteDoubleEdit,
            ControlTypeResult.AutoCompleteIntegerEdit,
            ControlTypeResult.AutoCompleteStringEdit -> {
                // The three auto-complete edit types share one container class.
                baseViewContainer = AutoCompleteEditViewContainer(
                    viewModel, controlWidth, controlWeight,
                    isInSubButtonBlock, dialogInputListAdapter, context, blockHasIndent,
                    isLastFocusableControlInDialog, multiCellModel
                )
            }
            ControlTypeResult.EuroEdit -> {
                baseViewContainer = EuroEditViewContainer(
                    viewModel, controlWidth, controlWeight,
                    isInSubButtonBlock, dialogInputListAdapter, context, blockHasIndent,
                    isLastFocusableControlInDialog, multiCellModel
                )
            }
            ControlTypeResult.CheckBox -> {
                baseViewContainer = CheckBoxViewContainer(
                    viewModel, controlWidth, controlWeight,
                    isInSubButtonBlock, dialogInputListAdapter, context, blockHasIndent,
                    isLastFocusableControlInDialog, multiCellModel
                )
            }
            ControlTypeResult.ListBox -> {
                baseViewContainer = ListBoxViewContainer(
                    viewModel, controlWidth, controlWeight,
                    isInSubButtonBlock, dialogInputListAdapter, context, blockHasIndent,
                    isLastFocusableControlInDialog, multiCellModel
                )
            }
            ControlTypeResult.TableView -> {
                baseViewContainer = TableViewContainer(
                    viewModel, controlWidth, controlWeight,
                    isInSubButtonBlock, dialogInputListAdapter, context, blockHasIndent,
                    isLastFocusableControlInDialog, multiCellModel
                )
            }
            ControlTypeResult.EuroTableEdit,
            ControlTypeResult.EuroTableEditFK -> {
                // The only container that also receives baseFragment, inserted between context and
                // blockHasIndent. EuroTableEdit and EuroTableEditFK build the same class.
                baseViewContainer = EuroTableEditContainer(
                    viewModel, controlWidth, controlWeight,
                    isInSubButtonBlock, dialogInputListAdapter, context, baseFragment, blockHasIndent,
                    isLastFocusableControlInDialog, multiCellModel
                )
            }
            ControlTypeResult.DateEdit -> {
                // Chained with addFragmentManager, so the container receives the fragment manager
                // when one is available.
                baseViewContainer = DateEditViewContainer(
                    viewModel, controlWidth, controlWeight,
                    isInSubButtonBlock, dialogInputListAdapter, context, blockHasIndent,
                    isLastFocusableControlInDialog, multiCellModel
                ).addFragmentManager()
            }
            ControlTypeResult.PeriodEdit -> {
                // Gets the fragment manager in the same way as DateEdit.
                baseViewContainer = PeriodEditViewContainer(
                    viewModel, controlWidth, controlWeight,
                    isInSubButtonBlock, dialogInputListAdapter, context, blockHasIndent,
                    isLastFocusableControlInDialog, multiCellModel
                ).addFragmentManager()
            }
            // Empty branch: no container is built, so these types return null and are not shown by
            // this function.
            ControlTypeResult.SubWinButton,
            ControlTypeResult.DlgSubButton -> {} // don't show here
            ControlTypeResult.RadioGroup -> {
                baseViewContainer = RadioGroupViewContainer(
                    viewModel, controlWidth, controlWeight,
                    isInSubButtonBlock, dialogInputListAdapter, context, blockHasIndent,
                    isLastFocusableControlInDialog, multiCellModel
                )
            }
            ControlTypeResult.InfoBox,
            ControlTypeResult.Hint,
            ControlTypeResult.ExpandableHint -> {
                // InfoBox, Hint and ExpandableHint all render through the same container class.
                baseViewContainer = InfoBoxHintViewContainer(
                    viewModel, controlWidth, controlWeight,
                    isInSubButtonBlock, dialogInputListAdapter, context, blockHasIndent,
                    isLastFocusableControlInDialog, multiCellModel
                )
            }
            ControlTypeResult.CheckManualButton -> {
                // This branch, and the TimeEdit and MapsEdit branches, pass dialogInputListAdapter
                // before isInSubButtonBlock, unlike the common order. This container also gets the
                // fragment manager.
                baseViewContainer = CheckManualButtonViewContainer(
                    viewModel, controlWidth, controlWeight,
                    dialogInputListAdapter, isInSubButtonBlock, context, blockHasIndent,
                    isLastFocusableControlInDialog, multiCellModel
                ).addFragmentManager()
            }
            ControlTypeResult.TimeEdit -> {
                // Same argument order as CheckManualButton, and it also receives the fragment
                // manager.
                baseViewContainer = TimeEditViewContainer(
                    viewModel, controlWidth, controlWeight,
                    dialogInputListAdapter, isInSubButtonBlock, context, blockHasIndent,
                    isLastFocusableControlInDialog, multiCellModel
                ).addFragmentManager()
            }
            ControlTypeResult.MapsEdit -> {
                baseViewContainer = MapsEditViewContainer(
                    viewModel, controlWidth, controlWeight,
                    dialogInputListAdapter, isInSubButtonBlock, context, blockHasIndent,
                    isLastFocusableControlInDialog, multiCellModel
                )
            }
            ControlTypeResult.ActionButton -> {
                // In addition to the swapped adapter order, blockHasIndent comes before context
                // here.
                baseViewContainer = ActionButtonViewContainer(
                    viewModel, controlWidth, controlWeight,
                    dialogInputListAdapter, isInSubButtonBlock, blockHasIndent, context,
                    isLastFocusableControlInDialog, multiCellModel
                )
            }
            else -> {
                // in case we encounter new/unknown control types, we don't want to crash
                // neither fail silently..
                val dummyContext = baseFragment.requireContext()
                // Unmatched types get a placeholder container instead of null, so the row still
                // appears.
                baseViewContainer = DummyViewContainer(
                    viewModel, controlWidth, controlWeight,
                    isInSubButtonBlock, dialogInputListAdapter, dummyContext, blockHasIndent,
                    isLastFocusableControlInDialog, multiCellModel
                )
            }
        }
    } catch (e: NullPointerException) {
        // Logged at debug level only. The function then returns whatever baseViewContainer held,
        // which is null if the constructor threw.
        Timber.d("Error generating control view $e")
    }
    return baseViewContainer
}
