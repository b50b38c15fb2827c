package controls

import de.priraria.steuerphone.feature.dialogInput.view.control.model.MapsEditModel

/** Told when a route control opens the maps. */
interface MapsEditListener {
    fun onMapsEdit(mapsEditModel: MapsEditModel)
}
