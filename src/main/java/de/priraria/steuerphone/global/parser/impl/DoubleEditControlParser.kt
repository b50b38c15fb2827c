/*
 * Binds the shared number edit parsing to the DoubleEdit control type.
 */
package de.priraria.steuerphone.global.parser.impl

import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult

class DoubleEditControlParser : BaseNumberEditControlParser(ControlTypeResult.DoubleEdit)
