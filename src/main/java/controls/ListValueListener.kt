package controls

import de.priraria.steuerphone.feature.dialogInput.view.control.model.ListValueModel

/** Told when an entry of a list control is chosen. */
interface ListValueListener {
    fun onListValueSelected(listValueModel: ListValueModel)
}
