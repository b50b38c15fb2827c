/*
 * Draws the editor for one document field, chosen by the field's subtype. Text, text block, date
 * and amount fields go through TextInput, which keeps the typed text locally and passes each
 * accepted edit to onChange; the tax year chips change and save in one tap. The category and the
 * tags are not edited here: taps become DetailAction values for onAction, while a new tag's text
 * stays local until Done.
 */
package de.priraria.box.detail.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.FilterChip
import androidx.compose.material3.InputChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import de.priraria.box.detail.entities.DetailAction
import de.priraria.box.detail.entities.DocumentField

/**
 * The editor of one field of the document: [onChange] gets each edit as text, [onSave] is called when the
 * input of the field is done (its IME action, or a choice); the category and the tags go to [onAction].
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FieldEditor(
    field: DocumentField<*>,
    imeAction: ImeAction,
    onChange: (String) -> Unit,
    onSave: () -> Unit,
    onAction: (DetailAction) -> Unit,
) = Column(Modifier.fillMaxWidth()) {
    // DateField allows at most 10 characters and a number keyboard.
    when (field) {
        is DocumentField.TextField -> TextInput(field, field.textLength, KeyboardType.Text, imeAction, onChange, onSave)
        is DocumentField.TextBlockField -> TextInput(field, field.textLength, KeyboardType.Text, imeAction, onChange, onSave, singleLine = false)
        is DocumentField.DateField -> TextInput(field, 10, KeyboardType.Number, imeAction, onChange, onSave)
        is DocumentField.AmountField -> {
            var error by remember { mutableStateOf(false) }
            // The limit is the digits plus one, leaving room for a single separator.
            TextInput(field, field.amountLengthWithoutSeparator + 1, KeyboardType.Decimal, imeAction, { text ->
                val parts = text.split(',', '.')
                // Comma and dot both split integer from decimal part; with integerLength 5 and
                // decimalLength 2, "123456,1" gives parts 123456 and 1, and 6 > 5 sets the error.
                error = parts[0].length > field.integerLength || parts.getOrNull(1).orEmpty().length > field.decimalLength
                // TextInput has already shown the text, so rejected input stays visible with the
                // error text while onChange never receives it.
                if (!error) onChange(text)
            }, onSave, error = if (error) field.errorTextTooLong else null)
        }
        is DocumentField.TaxYearField -> {
            Text(field.label)
            FlowRow {
                // A tap passes the year to onChange and then saves at once, since picking a year
                // ends the input.
                field.taxYears.forEach { year ->
                    FilterChip(
                        selected = year == field.value,
                        enabled = field.enabled,
                        onClick = { onChange(year); onSave() },
                        label = { Text(year) },
                        modifier = Modifier.padding(end = 8.dp),
                    )
                }
            }
        }
        is DocumentField.TaxCategoryField -> {
            Text(field.label)
            Text(
                text = field.displayValue,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = field.enabled) { onAction(DetailAction.CategoryClicked) }
                    .padding(vertical = 12.dp),
            )
        }
        is DocumentField.TagsField -> {
            Text(field.label)
            FlowRow {
                // Only tags assigned to the document get a chip; tapping one asks onAction to
                // remove that tag.
                field.tags.filter { it.assignedToDoc }.forEach { tag ->
                    InputChip(
                        selected = true,
                        enabled = field.enabled,
                        onClick = { onAction(DetailAction.DeleteTagClicked(tag.tagId)) },
                        label = { Text(tag.label) },
                        modifier = Modifier.padding(end = 8.dp),
                    )
                }
            }
            // Local to this editor; on Done a non-blank entry is sent trimmed, and the field is
            // emptied either way.
            var newTag by remember { mutableStateOf("") }
            OutlinedTextField(
                value = newTag,
                onValueChange = { newTag = it },
                enabled = field.enabled,
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = {
                    if (newTag.isNotBlank()) onAction(DetailAction.AddTagClicked(newTag.trim()))
                    newTag = ""
                }),
            )
        }
    }
}

@Composable
private fun TextInput(
    field: DocumentField<*>,
    maxLength: Int,
    keyboardType: KeyboardType,
    imeAction: ImeAction,
    onChange: (String) -> Unit,
    onSave: () -> Unit,
    singleLine: Boolean = true,
    error: String? = null,
) {
    // Keyed by displayValue, so the text resets when the field's shown value changes from outside
    // and otherwise keeps what the user typed.
    var text by remember(field.displayValue) { mutableStateOf(field.displayValue) }
    // Both Next and Done save, so whichever imeAction the caller passes ends the input of this
    // field.
    OutlinedTextField(
        value = text,
        onValueChange = {
            if (it.length <= maxLength) {
                // An edit that would exceed maxLength is dropped whole, so a paste of 11
                // characters into a date field changes nothing.
                text = it
                onChange(it)
            }
        },
        label = { Text(field.label) },
        enabled = field.enabled,
        singleLine = singleLine,
        isError = error != null,
        supportingText = error?.let { { Text(it) } },
        modifier = Modifier.fillMaxWidth(),
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
        keyboardActions = KeyboardActions(onNext = { onSave() }, onDone = { onSave() }),
    )
}
