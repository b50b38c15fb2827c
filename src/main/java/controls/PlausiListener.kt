package controls

import de.priraria.steuerphone.feature.dialogInput.view.control.model.PlausiModel

/** Told when a plausi hint is checked (ignored) or unchecked. */
interface PlausiListener {
    fun onPlausiChecked(plausi: PlausiModel, isChecked: Boolean, onIgnore: () -> Unit)
}
