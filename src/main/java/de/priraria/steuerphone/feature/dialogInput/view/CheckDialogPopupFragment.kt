/*
 * Shows a popup whose content is one labelled checkbox and reports each change of its checked
 * state to an optional listener. newInstance stores the label text in the arguments, and
 * inflateContent reads it back and inflates the content layout into the popup's content container.
 * It then wires the row tap to the checkbox, so a tap on the row goes through the checkbox and its
 * change listener like a direct tap.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import de.priraria.steuerphone.feature.dialogInput.view.control.view.controlView.LabelTextView
import de.priraria.steuerphone.ui.PopupData
import de.priraria.steuerphone.ui.PopupDialogFragment
import resources.LayoutResources
import resources.ResourceIds
import resources.ContainerIds
import viewextensions.debounceClick
import extensions.show

class CheckDialogPopupFragment : PopupDialogFragment() {

    private lateinit var checkbox: AppCompatCheckBox
    private lateinit var checkboxContainer: ConstraintLayout
    private lateinit var checkboxLabel: LabelTextView

    private var checkedListener: ((Boolean) -> Unit)? = null

    override fun inflateContent(data: PopupData) {
        // A missing or null text ends inflation here, which leaves the view fields below
        // unassigned.
        val text = requireArguments()["text"] as? String ?: return
        val container = view?.findViewById<FrameLayout>(ContainerIds.popupContent)
        val root = LayoutInflater.from(context).inflate(LayoutResources.checkDialogContent, container, false)
        container?.addView(root)
        container?.show()

        checkbox = root.findViewById(ResourceIds.checkbox)
        checkboxContainer = root.findViewById(ResourceIds.checkboxContainer)
        checkboxLabel = root.findViewById(ResourceIds.checkboxLabel)

        checkboxLabel.setLabelText(text, false)
        // Tapping anywhere on the row toggles the checkbox
        checkboxContainer.debounceClick {
            checkbox.isChecked = !checkbox.isChecked
        }

        // This also fires for row taps, because those change isChecked in code.
        checkbox.setOnCheckedChangeListener { _, isChecked ->
            checkedListener?.invoke(isChecked)
        }
    }

    companion object {
        fun newInstance(data: PopupData, text: String?): CheckDialogPopupFragment = CheckDialogPopupFragment().apply {
            arguments = bundleOf("data" to data, "text" to text)
        }
    }
}
