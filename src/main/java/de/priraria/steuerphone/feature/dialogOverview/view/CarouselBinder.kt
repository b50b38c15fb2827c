/*
 * Binds a carousel view: it is hidden (GONE) when the first card list is empty and visible
 * otherwise, and both lists are passed to setCards either way.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import android.view.View
import de.priraria.steuerphone.feature.dialogOverview.view.DialogOverviewCarouselView as DialogOverviewView
import de.priraria.steuerphone.feature.dialogInput.model.CarouselCardModel

internal class CarouselBinder(
    private val visibilityCards: List<CarouselCardModel>,
    private val cards: List<CarouselCardModel>
) : (DialogOverviewView) -> Unit {

    override fun invoke(carouselView: DialogOverviewView) {
        bindCarousel(carouselView)
    }

    private fun bindCarousel(carouselView: DialogOverviewView) {
        carouselView.visibility = if (visibilityCards.isEmpty()) View.GONE else View.VISIBLE
        // This runs even when the view is hidden, so an emptied list still reaches the view.
        carouselView.setCards(visibilityCards, cards)
    }
}
