/*
 * A single-line outlined field in which each edit passes through onValueChanged before it is kept.
 * The field holds its own copy of the value, replaced whenever the caller passes a different one.
 * The visual transformation changes only how the kept text is drawn, not the text itself.
 */
package textfield

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation

/**
 * A one-line field whose edits go through [onValueChanged] (old and edited value in, the value to
 * keep out), shown through [visualTransformation] (a mask such as dashes).
 */
@Composable
fun MaskedTextField(
    value: TextFieldValue,
    placeholder: String,
    focusManager: FocusManager,
    onValueChanged: (TextFieldValue, TextFieldValue) -> TextFieldValue,
    modifier: Modifier = Modifier,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {
    // Keying on value lets a new value from the caller discard the local edits.
    var current by remember(value) { mutableStateOf(value) }
    // If onValueChanged returns the old value, the edit is rejected and the field keeps its text.
    OutlinedTextField(
        value = current,
        onValueChange = { current = onValueChanged(current, it) },
        modifier = modifier,
        placeholder = { Text(placeholder) },
        singleLine = true,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        visualTransformation = visualTransformation,
    )
}
