package vr

/** An action a screen offers in the host's action bar: its title and what it does. */
class ActionItem(val title: String, val onClick: () -> Unit)
