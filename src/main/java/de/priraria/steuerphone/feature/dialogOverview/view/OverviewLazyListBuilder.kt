/*
 * Fills a lazy column with the dialog overview screen in a fixed order: an optional loaded header,
 * the carousel, the header view, an optional retrieve button, an optional title and text block,
 * one row per overview card, and a footer. Most rows are drawn by composables on the fragment. The
 * builder only decides which rows exist, based on the header state and the model.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import components.LoadedOverviewHeader
import components.OverviewListItems
import de.priraria.steuerphone.feature.dialogOverview.model.AstStateModel
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewViewState
import state.OverviewHeaderState
import theme.DialogTheme

internal class OverviewLazyListBuilder(
    private val horizontalPadding: Dp,
    private val headerState: OverviewHeaderState?,
    private val astStateModel: AstStateModel?,
    private val uiData: DialogOverviewViewState.UIData,
    private val fragment: DialogOverviewFragment,
    private val isFlag: Boolean
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        // This horizontal padding is shared by the retrieve button, the title block and the card
        // rows, while the header view uses theme padding instead.
        val modifierStartpunkt = Modifier.padding(horizontal = horizontalPadding)
        if (headerState is OverviewHeaderState.OverviewHeaderLoaded) {
            lazyColumn.item {
                LoadedOverviewHeader(headerState.header)
            }
        }
        lazyColumn.item {
            fragment.CarouselViewContainer(carouselCards = uiData.carouselList)
        }
        lazyColumn.item {
            fragment.HeaderView(
                Modifier.padding(horizontal = DialogTheme.horizontalPadding(), vertical = DialogTheme.verticalPadding()),
                uiData.headerModel
            )
        }
        // The retrieve button appears only for the error and not-loaded states, so a loaded header
        // or a null state hides it.
        if (headerState is OverviewHeaderState.OverviewHeaderError || headerState is OverviewHeaderState.OverviewHeaderNotLoaded) {
            lazyColumn.item {
                fragment.retrieveButtonView(
                    modifierStartpunkt,
                    headerState,
                    uiData.retrieveAssessmentButton
                )
            }
        }
        val titleAndText = astStateModel?.titleAndText
        if (titleAndText != null) {
            val (title, text) = titleAndText
            lazyColumn.item {
                fragment.AbrufView(
                    modifierStartpunkt,
                    title,
                    text
                )
            }
        }
        val dialogOverviewList = uiData.dialogOverviewList
        // Cards are keyed by CardNameSelector so Compose keeps each row's state when the list
        // changes. The keys must be unique, so two cards with the same name would clash. isFlag
        // reaches every card as isLoading.
        lazyColumn.items(
            items = dialogOverviewList,
            key = CardNameSelector,
            contentType = NullKeySelector
        ) { model ->
            fragment.TopicItem(
                modifier = modifierStartpunkt,
                card = model,
                isLoading = isFlag
            )
        }
        lazyColumn.item(content = OverviewListItems.footer)
    }
}
