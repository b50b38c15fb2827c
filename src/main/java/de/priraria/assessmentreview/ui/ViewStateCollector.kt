package de.priraria.assessmentreview.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

/** A closed popup: hands back that nothing is [shown] any more. */
@Composable
fun ViewStateCollector(shown: MutableState<Boolean>) {
    LaunchedEffect(Unit) { shown.value = false }
}
