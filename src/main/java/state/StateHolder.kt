package state

import androidx.compose.runtime.MutableState

/** A state that the screen reads and an action's handler sets (the pull-to-refresh's refreshing flag). */
typealias StateHolder<T> = MutableState<T>
