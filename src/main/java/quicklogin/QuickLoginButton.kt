package quicklogin

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

/** The button of a list's header card: its text, an optional icon at its end, and what a tap does. */
class QuickLoginButtonType(val text: String, val trailingIcon: Int? = null, val onClick: () -> Unit)

/** The header card's button: the text across the row, the trailing icon at its end. */
@Composable
fun QuickLoginButton(type: QuickLoginButtonType, modifier: Modifier = Modifier) =
    Row(modifier.clickable(onClick = type.onClick), verticalAlignment = Alignment.CenterVertically) {
        Text(type.text, Modifier.weight(1f))
        type.trailingIcon?.let { Icon(painterResource(it), contentDescription = null) }
    }
