package lists

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A lazy column of [items], each row keyed by [key], so that a row keeps its state while others leave. */
@Composable
fun <T : Any> KeyedItemList(items: List<T>, key: (T) -> Any, modifier: Modifier, row: @Composable (T) -> Unit) =
    LazyColumn(modifier) {
        items(items, key = key) { item -> row(item) }
    }
