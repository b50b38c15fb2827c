/*
 * Holds one validation finding plus the dialog context it belongs to. Every field is a nullable
 * var, so readers must null-check each one.
 */
package de.priraria.steuerphone.feature.filing.preview.model

class ABAValidationResult {
    var contextPath: String? = null

    var dialogPath: String? = null

    var dialogTitel: String? = null

    /**
     * Nullable, so a result can carry context paths without any message.
     */
    var result: ValidationResultMessage? = null

    class ValidationResultMessage {
        var name: String? = null

        var type: ValidationResultType? = null

        var message: String? = null

        var messageInstructions: String? = null

        var messageTitle: String? = null

        var ignored: Boolean? = null
    }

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
}
