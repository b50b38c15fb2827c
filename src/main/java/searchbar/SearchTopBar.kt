/*
 * Draws a one-line search bar whose text lives in state the caller owns. Edits go out through
 * onValueChange, and the keyboard's search key sends the current text to onSearchClicked. The
 * clear button empties the field. The caller supplies the focus requester so it can request focus
 * on the field.
 */
package searchbar

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import de.priraria.steuerphone.R

/** The search's top bar: back, the field for the term (search on the keyboard's action) and a button to clear it. */
@Composable
fun SearchTopBar(
    textState: MutableState<TextFieldValue>,
    hintRes: Int,
    onValueChange: (TextFieldValue) -> Unit,
    onNavigateBack: () -> Unit,
    onSearchClicked: (String) -> Unit,
    focusRequester: FocusRequester,
    onClearSearchClick: () -> Unit,
) = Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
    IconButton(onClick = onNavigateBack) {
        Icon(painterResource(R.drawable.ic_back), contentDescription = stringResource(R.string.back))
    }
    // The field reads textState but never writes it, so the caller must store each value from
    // onValueChange back into textState, or typing shows nothing.
    TextField(
        value = textState.value,
        onValueChange = onValueChange,
        modifier = Modifier.weight(1f).focusRequester(focusRequester),
        placeholder = { Text(stringResource(hintRes)) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { onSearchClicked(textState.value.text) }),
    )
    // The clear button appears only while the field holds text, so an empty field has no clear
    // action.
    if (textState.value.text.isNotEmpty()) {
        // Clearing sends an empty value through onValueChange before calling onClearSearchClick,
        // so the field is reset by the same path as typing.
        IconButton(onClick = {
            onValueChange(TextFieldValue())
            onClearSearchClick()
        }) {
            Icon(painterResource(R.drawable.ic_close), contentDescription = stringResource(R.string.close))
        }
    }
}
