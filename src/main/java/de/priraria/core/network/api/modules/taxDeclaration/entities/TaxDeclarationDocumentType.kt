/*
 * Names the types a TaxDeclarationDocumentResponse can carry; Gson matches JSON strings to these
 * constant names exactly, so renaming one changes which values are read.
 */
package de.priraria.core.network.api.modules.taxDeclaration.entities

enum class TaxDeclarationDocumentType {
    DIVA_BESCHEID,
    ELSTER_SENDEBERICHT,
    ELSTER_STEUER,
    ELSTER_KOMPRIMIERT,
    ELSTER_KOMPLETT,
    KLASSISCH_STEUER,
    KLASSISCH_KOMPLETT,
    CHECKLISTE,
    KONTROLLANSICHT,
    KLASSISCH_STEUERBERECHNUNG,
    ELSTER_STEUERBERECHNUNG,
    FORMULAR_AUFSTELLUNGEN,
    BESCHEIDVERGLEICH,
    ELSTER_AUFSTELLUNGEN,
    VORSCHAU,
}
