package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

/**
 * There are only two origins of a message.
 */
enum class Source {
    VALIDATE_DATA,      // wird gesetzt, wenn die Quelle der Botschaft eine DataTableSelect-Validierung ist
    GLOBAL_VALIDATION   // wird gesetzt, wenn die Quelle der Botschaft eine Globale Validierung ist
}
