/*
 * Lists the three PlausiModel kinds that PlausiTypeMapper produces.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

enum class PlausiType {
    ERROR,
    TIP,
    WARNING
}
