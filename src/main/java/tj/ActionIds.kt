package tj

/**
 * The action of the overview's button that retrieves the tax office's assessment; null in the overview's
 * state while the button is not shown.
 */
sealed interface ActionIds
