package de.priraria.feature.purchase.buhl

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The bar at the bottom of a purchase screen that holds its main button. */
@Composable
fun BottomCtaContainer(content: @Composable BoxScope.() -> Unit) =
    Box(modifier = Modifier.fillMaxWidth().padding(16.dp), content = content)
