package viewmodel

import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom

/** Whether the form was opened from no particular place. */
fun ComingFrom.isNone() = this == ComingFrom.NONE
