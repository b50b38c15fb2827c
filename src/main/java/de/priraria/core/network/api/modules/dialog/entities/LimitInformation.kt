/*
 * Wraps limit progress bars; Java sees the list without wildcard types.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class LimitInformation(val limitProgressBarList: @JvmSuppressWildcards List<LimitProgressBar>)
