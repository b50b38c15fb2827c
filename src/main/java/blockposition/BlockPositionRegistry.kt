package blockposition

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.staticCompositionLocalOf

/** Where a block of the page lies in its scrolling column: its top and height in pixels. */
data class BlockBounds(val top: Int, val height: Int)

/** The positions of the page's blocks by id, as they are laid out; the screen scrolls to the block in focus. */
class BlockPositionRegistry {
    val positions = mutableStateMapOf<String, BlockBounds>()
}

val LocalBlockPositionRegistry = staticCompositionLocalOf { BlockPositionRegistry() }
