// Stand-in of Accompanist's insets-ui Scaffold (accompanist is not served on Maven Central, and its Scaffold is
// built on Compose Material, which is not served either): the top and bottom bar around the content, which gets the
// bars' padding. Drawn with material3's Scaffold.
package com.google.accompanist.insets.ui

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
