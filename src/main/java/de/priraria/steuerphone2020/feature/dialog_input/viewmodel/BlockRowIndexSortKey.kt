/*
 * Supplies a sort key that groups blocks and block rows by their block row index, so a row and its
 * blocks share one key.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseBlockModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseBlockType
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BlockModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BlockRowModel

internal object BlockRowIndexSortKey : (BaseBlockModel) -> Comparable<*> {
  override fun invoke(it: BaseBlockModel): Comparable<*> {
    return when (it.type) {
      // Both casts rely on the type tag matching the concrete class; a mismatch throws
      // ClassCastException.
      BaseBlockType.BLOCK -> (it as BlockModel).blockRowIndex
      BaseBlockType.BLOCK_ROW -> (it as BlockRowModel).blockRowIndex
    }
  }
}
