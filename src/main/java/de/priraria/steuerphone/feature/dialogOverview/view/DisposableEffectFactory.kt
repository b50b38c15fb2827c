package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewViewState
import androidx.compose.foundation.lazy.LazyListState

/**
 * Effekt für DisposableEffect in DialogOverview.
 *
 * Liefert einen [ScrollStateSaver] mit den UIData und dem übergebenen Zustand
 * als DisposableEffectResult zurück.
 */
internal class DisposableEffectFactory(
    private val data: DialogOverviewViewState.UIData,
    private val listState: LazyListState,
) : (DisposableEffectScope) -> DisposableEffectResult {
    /**
     * The scope argument is not used. Compose calls dispose on the returned ScrollStateSaver when
     * the effect leaves composition or its keys change.
     */
    override fun invoke(disposableEffect: DisposableEffectScope) = ScrollStateSaver(data, listState)
}
