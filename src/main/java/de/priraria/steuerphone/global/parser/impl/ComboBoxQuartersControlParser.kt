/*
 * Binds the shared combo box parsing to the ComboBoxQuartale control type.
 */
package de.priraria.steuerphone.global.parser.impl

import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult

class ComboBoxQuartersControlParser :
    BaseComboBoxControlParser(type = ControlTypeResult.ComboBoxQuartale)
