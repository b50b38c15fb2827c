package components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue

/**
 * A text field under its [label]; each edit goes to [onValueChange] with the value before it. An
 * [errorText] marks the field and shows below it.
 */
@Composable
fun InputTextField(
    value: TextFieldValue,
    label: String,
    trailingIcon: @Composable () -> Unit,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    onValueChange: (TextFieldValue, TextFieldValue) -> TextFieldValue,
    errorText: String?,
) = OutlinedTextField(
    value = value,
    onValueChange = { onValueChange(value, it) },
    modifier = Modifier.fillMaxWidth(),
    label = { Text(label) },
    trailingIcon = trailingIcon,
    supportingText = errorText?.let { { Text(it) } },
    isError = errorText != null,
    keyboardOptions = keyboardOptions,
    keyboardActions = keyboardActions,
    singleLine = true,
)
