/*
 * Carries nullable text fields for one screen: title, description, question, two button labels and
 * an input label.
 */
package de.priraria.steuerphone2020.global.network.model

data class TextInfoResult(
    val textInfo: String?,
    val title: String?,
    val description: String?,
    val question: String?,
    val buttonText1: String?,
    val buttonText2: String?,
    val inputLabel: String?
)
