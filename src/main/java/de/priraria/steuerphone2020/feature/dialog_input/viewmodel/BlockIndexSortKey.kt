/*
 * Supplies a sort key that orders plain blocks by their own index.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseBlockModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseBlockType
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BlockModel

internal object BlockIndexSortKey : (BaseBlockModel) -> Comparable<*> {
  override fun invoke(it: BaseBlockModel): Comparable<*> {
    return when (it.type) {
      BaseBlockType.BLOCK -> (it as BlockModel).index
      // Every block row yields the same constant 0, so block rows never differ from each other
      // under this key.
      BaseBlockType.BLOCK_ROW -> 0
    }
  }
}
