package de.priraria.steuerphone2020.feature.dialog_overview.model

/**
 * Possible States of AST data processing
 */
enum class AstState {
    /** Permission needed from User to access the external storage. */
    PERMISSION_STATE_OPEN,

    /** Show AST data (open template for error code) in WebView. This is the fallback in error cases. */
    SHOW_WEB_HINT,

    /** Show AST dialog to input error code. */
    AST_DATA_AVAILABLE,

    /**  Show success message! */
    AST_RECORDS_ACTIVATED,

    /**
     *  Show error message!
     */
    AST_RECORDS_ACTIVATION_ERROR,

    /**
     * In this error case start the next 'check state too quickly' webView call.
     */
    AST_RECORDS_ACTIVATION_IGNORE,
}
