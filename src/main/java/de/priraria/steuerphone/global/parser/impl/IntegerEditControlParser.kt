/*
 * Adds no members; everything beyond the IntegerEdit type argument is inherited from
 * BaseNumberEditControlParser.
 */
package de.priraria.steuerphone.global.parser.impl

import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult

class IntegerEditControlParser : BaseNumberEditControlParser(ControlTypeResult.IntegerEdit)
