// Stand-in of Compose Material's Scaffold (Compose Material is not served here): the top bar above the content,
// which gets the bars' padding, and the bottom bar below it. Drawn with material3's Scaffold.
package androidx.compose.material

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun Scaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit,
) = androidx.compose.material3.Scaffold(modifier = modifier, topBar = topBar, bottomBar = bottomBar, content = content)
