package appresources

import de.priraria.steuerphone.R

/** The layout of the delete popup. */
object LayoutResources {
    val view_dialog_delete: Int = R.layout.view_dialog_delete
}
