/*
 * Lists the six VastType constants that VastTipResult.type can hold.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

enum class VastType {
    HINWEIS,
    WERBUNG,
    GUIDE,
    ASTGUIDE,
    ASTWERBUNG,
    CODE
}
