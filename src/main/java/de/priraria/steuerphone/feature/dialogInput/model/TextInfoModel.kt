package de.priraria.steuerphone.feature.dialogInput.model

/**
 * Dieses Daten-Model wird für Dialoge benötigt, die Text anzeigen (SHOW_TEXT_INFO_ASSISTANT)
 * In der Regel sind das NIEMALS Eingabedialoge
 * Es gibt maximal 3 Buttons (ansonsten muss InfoModelButtons genutzt werden) oder die Nutzung
 * der Steuertasten
 */
data class TextInfoModel(
    val title: String,
    val description: String,
    val question: String,
    val buttonText1: String,
    val buttonText2: String,
    val buttonText3: String
)
