/*
 * Holds one validation finding for a filing: where it arose (dialog path, context path, dialog
 * title) and a nested message with its text, instructions, title, name, type and ignored flag.
 * Every field is nullable and mutable.
 */
package de.priraria.steuerphone2020.feature.filing.preview.repository

class ABAValidationResult {
    var dialogPath: String? = null
    var contextPath: String? = null
    var dialogTitel: String? = null
    var result: ValidationResultMessage? = null

    enum class ValidationResultType {
        CRITICALERROR,
        ERROR,
        ELSTER,
        IGNORED,
        HINT,
        GENERATED,
        VAST,
        WARNING,
        TIP,
        CALCULATION_COMMENT,
        INSTANT,
        NONE
    }
    class ValidationResultMessage {
        var ignored: Boolean? = null
        var message: String? = null
        var messageInstructions: String? = null
        var messageTitle: String? = null
        var name: String? = null
        var type: ValidationResultType? = null
    }

}
