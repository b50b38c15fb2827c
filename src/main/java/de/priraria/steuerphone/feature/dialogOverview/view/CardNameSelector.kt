package de.priraria.steuerphone.feature.dialogOverview.view

import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewCardModel

// Stable list key: the card's name, falling back to its string form.
internal object CardNameSelector : (DialogOverviewCardModel) -> Any {
    override fun invoke(c: DialogOverviewCardModel): Any {
        var name: Any
        if (c is DialogOverviewCardModel.DialogOverviewModel) {
            // A null name falls back to toString(), which must then also be unique across cards.
            name = c.name ?: c.toString()
        } else {
            name = c.toString()
        }
        return name
    }
}
