package dialogcore

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import blockposition.BlockBounds
import blockposition.LocalBlockPositionRegistry
import de.priraria.steuerphone.R
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DialogMetaData
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ParagraphModel
import dialogblock.BlockStyle
import listitem.ListItem

/** The blocks of the page shown, as its scaffold provides them. */
val LocalDialogBlocks = compositionLocalOf { DialogBlocks(BlockStyle.REGULAR, emptyList(), DialogValues(emptyMap(), null) { _, _ -> }) }

/**
 * The page's paragraphs as questions, one at a time: each paragraph's title and its blocks up to the one asked
 * now (all once none is asked), each with its label and answer field; an answer entered (done) is handed on.
 */
@Composable
fun DialogParagraphs(paragraphs: List<ParagraphModel>) {
    val dialogBlocks = LocalDialogBlocks.current
    val values = dialogBlocks.values
    val asked = dialogBlocks.blocks.indexOfFirst { it.id == values.focusedId }.let { if (it < 0) dialogBlocks.blocks.size - 1 else it }
    val shown = dialogBlocks.blocks.take(asked + 1).map { it.control }
    val positions = LocalBlockPositionRegistry.current
    paragraphs.forEach { paragraph ->
        val blocks = dialogBlocks.blocks.filter { block -> paragraph.blocks.any { block.control in it.getAllControls() } && block.control in shown }
        if (blocks.isNotEmpty() && paragraph.title.isNotBlank()) Text(paragraph.title, Modifier.padding(16.dp))
        blocks.forEach { block ->
            val control = block.control
            var answer by remember(block.id, values.answers[control.name]) { mutableStateOf(values.answers[control.name].orEmpty()) }
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp)
                    .onGloballyPositioned { positions.positions[block.id] = BlockBounds(it.positionInParent().y.toInt(), it.size.height) },
            ) {
                Text(control.label?.value ?: control.name)
                OutlinedTextField(
                    value = answer,
                    onValueChange = { answer = it },
                    enabled = control.isEnabled,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { values.onAnswer(control, answer) }),
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/** The page's menu: a button that opens it, with the entry that clears the page's answers when [canDelete]. */
@Composable
fun dialogMenuItems(
    metaData: DialogMetaData,
    canDelete: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    onDelete: () -> Unit,
) = key(metaData) {
    DialogMenu(listOfNotNull(ListItem(stringResource(R.string.question_mode_clear_page), onDelete).takeIf { canDelete }), onExpandedChange)
}

/** A page's menu: a button that opens it, each of [items] an entry; a tap closes the menu and does what the item does. */
@Composable
fun DialogMenu(items: List<ListItem>, onExpandedChange: (Boolean) -> Unit = {}) {
    var expanded by remember { mutableStateOf(false) }
    fun expand(open: Boolean) {
        expanded = open
        onExpandedChange(open)
    }
    TextButton({ expand(true) }) { Text(stringResource(R.string.question_mode_menu)) }
    DropdownMenu(expanded, { expand(false) }) {
        items.forEach { item ->
            DropdownMenuItem(text = { Text(item.title) }, onClick = {
                expand(false)
                item.onClick()
            })
        }
    }
}
