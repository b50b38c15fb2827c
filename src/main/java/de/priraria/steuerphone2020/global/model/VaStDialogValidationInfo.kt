package de.priraria.steuerphone2020.global.model

/**
 * What the server tells about a dialog that holds pre-filled tax data (VaSt); every field may be
 * absent.
 */
class VaStDialogValidationInfo {
    var question: String? = null
    var text: String? = null
    var title: String? = null
    var vaStAssistentDueType: VaStAssistentDueType? = null
}
