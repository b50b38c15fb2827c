/*
 * Shows a popup that offers delete choices from the validation info passed in its arguments,
 * through two radio buttons. newInstance puts that info in the arguments bundle, and the lazy
 * property reads it back on first use. inflateContent puts the layout into the popup's content
 * container, sets the text and the button labels, and records which position in clearingChoices
 * each button stands for. getSelectedDeleteType then maps the checked button back to its choice's
 * delete type, so it needs inflateContent to have run first, because the radio group is lateinit.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import android.view.View
import androidx.fragment.app.DialogFragment
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import de.priraria.core.network.api.modules.dialog.entities.VaStDialogDeleteType
import de.priraria.core.network.api.modules.dialog.entities.VaStDialogValidationInfo
import de.priraria.steuerphone.ui.PopupData
import de.priraria.steuerphone.ui.PopupDialogFragment
import resources.LayoutResources
import resources.ResourceIds
import resources.ContainerIds
import extensions.ViewUtils

class DeleteVastDataPopupFragment : PopupDialogFragment() {
    /**
     * Read on first access: requireArguments throws if no bundle was set, and the cast throws if
     * the key is missing.
     */
    private val vaStDialogValidationInfo by lazy {
        requireArguments().get("vaStDialogValidationInfo") as VaStDialogValidationInfo
    }

    private lateinit var popupContent: TextView
    private lateinit var radioGroupDeleteVastData: RadioGroup


    private lateinit var radioButtonResetVastDataBackToFinanzAmt: RadioButton
    private lateinit var radioButtonDeleteVastData: RadioButton

    /**
     * Filled by inflateContent with entries from a radio button's view id to its choice's index in
     * clearingChoices.
     */
    private val choiceIndexByButtonId = hashMapOf<Int, Int>()

    private fun getCheckedButtonId(): Int {
        return radioGroupDeleteVastData.checkedRadioButtonId
    }

    /**
     * With choices [DEL, REFRESH], checking the reset button looks up index 1 and returns REFRESH;
     * with nothing checked, the id is -1, which has no entry.
     */
    fun getSelectedDeleteType(): VaStDialogDeleteType? {
        // Returns null when the checked button is not mapped or no button is checked
        val index = choiceIndexByButtonId[getCheckedButtonId()] ?: return null
        return vaStDialogValidationInfo.clearingChoices?.get(index)?.vaStDialogDeleteType
    }

    override fun inflateContent(data: PopupData) {
        // Without a view or container, the layout is still inflated and its fields bound, but it
        // is not added anywhere.
        val container = view?.findViewById<FrameLayout>(ContainerIds.popupContentContainer)
        val layout = LayoutInflater.from(context)
            .inflate(LayoutResources.popupDeleteVastData, container, false)
        if (container != null) {
            container.addView(layout)
        }
        if (container != null) {
            ViewUtils.show(container)
        }
        popupContent = layout.findViewById(ResourceIds.popupContent)
        radioButtonResetVastDataBackToFinanzAmt = layout.findViewById(ResourceIds.radioButtonResetVastDataBackToFinanzAmt)
        radioButtonDeleteVastData = layout.findViewById(ResourceIds.radioButtonDeleteVastData)
        radioGroupDeleteVastData = layout.findViewById(ResourceIds.radioGroupDeleteVastData)
        popupContent.text = vaStDialogValidationInfo.text
        // Counts every choice, including types that get no button, so each stored index matches
        // the choice's list position; for [other, DEL] the delete button maps to 1.
        var index = 0
        vaStDialogValidationInfo.clearingChoices?.forEach { choice ->
            when (choice.vaStDialogDeleteType) {
                // If two choices share a type, the later one overwrites the label and the index.
                VaStDialogDeleteType.VASTDIALOGLOESCHEN_REFRESH -> {
                    radioButtonResetVastDataBackToFinanzAmt.text = choice.text
                    choiceIndexByButtonId[radioButtonResetVastDataBackToFinanzAmt.id] = index
                }

                VaStDialogDeleteType.VASTDIALOGLOESCHEN_DEL -> {
                    radioButtonDeleteVastData.text = choice.text
                    choiceIndexByButtonId[radioButtonDeleteVastData.id] = index
                }

                else -> {}
            }
            index++
        }
    }

    companion object {
        fun newInstance(
            data: PopupData, vaStDialogValidationInfo: VaStDialogValidationInfo
        ) = DeleteVastDataPopupFragment().apply {
            // Both go into the arguments bundle, so an instance the system recreates shows them too.
            arguments = bundleOf("data" to data, "vaStDialogValidationInfo" to vaStDialogValidationInfo)
        }
    }

    /** The second (left) button's click. */
    var onButton2Click: ((DialogFragment?, View?, Any?) -> Unit)? = null
        set(value) {
            field = value
            // Wraps the three-argument callback as an action that passes this fragment and two
            // nulls; setting null passes null to setNegativeAction.
            setNegativeAction(value?.let { click -> { click(this, null, null) } })
        }

    /** Clicks of the popup's own extra buttons (none in this layout). */
    var customButton1Click: ((DialogFragment?, View?, Any?) -> Unit)? = null

    var customButton2Click: ((DialogFragment?, View?, Any?) -> Unit)? = null
}
