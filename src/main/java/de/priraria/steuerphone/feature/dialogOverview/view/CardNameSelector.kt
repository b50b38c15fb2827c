package de.priraria.steuerphone.feature.dialogOverview.view

import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewCardModel

// Stable list key: the card's name, falling back to its string form.
internal object CardNameSelector : (DialogOverviewCardModel) -> Any {
    override fun invoke(card: DialogOverviewCardModel): Any {
        var name: Any
        if (card is DialogOverviewCardModel.DialogOverviewModel) {
            // A null name falls back to toString(), which must then also be unique across cards.
            name = card.name ?: card.toString()
        } else {
            name = card.toString()
        }
        return name
    }
}
