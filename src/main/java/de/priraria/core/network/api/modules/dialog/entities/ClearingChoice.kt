/*
 * Serializable, mutable pairing of a display text with a dialog delete type.
 */
package de.priraria.core.network.api.modules.dialog.entities

import java.io.Serializable

class ClearingChoice : Serializable {
    var text: String? = null
    var vaStDialogDeleteType: VaStDialogDeleteType? = null
}
