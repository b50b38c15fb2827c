/*
 * Holds one nullable TextBlock, which can be reassigned because it is a var.
 */
package de.priraria.core.network.api.modules.filing.entities

import de.priraria.core.network.api.modules.shared.entities.TextBlock

data class ABAPlausi(
    var textBlock: TextBlock?
)
