/*
 * Builds the question mode's page frame in Compose. rememberDialogBlocks turns the page's
 * paragraphs into question blocks and pairs them with a style and the current answers.
 * DialogScaffold passes those blocks and a block position registry down to its content through
 * composition locals, so the content reads them without parameters. Its top bar sets the page
 * title beside the menu items.
 */
package de.priraria.steuerphone.feature.dialogInput.questionMode

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import blockposition.BlockPositionRegistry
import blockposition.LocalBlockPositionRegistry
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DialogInputModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ParagraphModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.getAllControls
import dialogblock.BlockStyle
import dialogcore.DialogBlocks
import dialogcore.DialogValues
import dialogcore.LocalDialogBlocks
import dialogcore.questionBlocks

/** The page's input controls as blocks in the given [style], with the page's answers. */
@Composable
fun rememberDialogBlocks(style: BlockStyle, paragraphs: List<ParagraphModel>, values: DialogValues): DialogBlocks =
    remember(style, paragraphs, values) {
        // Recomputed only when one of the three keys changes; otherwise every recomposition gets
        // the same DialogBlocks instance back.
        DialogBlocks(style, questionBlocks(paragraphs.getAllControls()), values)
    }

/** A form page's frame: its title with the menu on top, the content below; the page's blocks and their positions provided to it. */
@Composable
fun DialogScaffold(
    modifier: Modifier,
    dialog: DialogInputModel,
    blocks: DialogBlocks,
    menuItems: @Composable () -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) {
    // Keyed on the page's path, so a new page gets a fresh, empty registry, while recompositions
    // of the same page keep the positions recorded so far.
    val positions = remember(dialog.dialogPath) { BlockPositionRegistry() }
    CompositionLocalProvider(LocalDialogBlocks provides blocks, LocalBlockPositionRegistry provides positions) {
        Scaffold(
            modifier,
            topBar = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) gives the title all the width the menu items leave, so a long
                    // title wraps instead of pushing the menu out of the bar.
                    Text(dialog.title, Modifier.padding(16.dp).weight(1f))
                    menuItems()
                }
            },
        ) { content(it) }
    }
}
