package de.priraria.steuerphone2020.feature.filing.preview.repository

/**
 * Der Parameter für den Dokumentenservice, der für jeden Call separat übergeben werden muss.
 */
enum class DocumentType {
    /**
     * Constants are sent by name via toString(), so renaming one changes the request value.
     */
    DIVA_BESCHEID,
    ELSTER_SENDEBERICHT,
    ELSTER_STEUER,
    ELSTER_KOMPRIMIERT,
    ELSTER_KOMPLETT,
    KLASSISCH_STEUER,
    KLASSISCH_KOMPLETT,
    CHECKLISTE,
    KONTROLLANSICHT,
    STEUERBERECHNUNG,
    KLASSISCH_STEUERBERECHNUNG,
    ELSTER_STEUERBERECHNUNG,
    FORMULAR_AUFSTELLUNGEN,
    BESCHEIDVERGLEICH,
    ELSTER_AUFSTELLUNGEN,
}
