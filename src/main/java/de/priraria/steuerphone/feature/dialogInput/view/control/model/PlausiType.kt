/*
 * The three local message severities returned by PlausiTypeMapper.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

enum class PlausiType {
    ERROR,
    TIP,
    WARNING
}
