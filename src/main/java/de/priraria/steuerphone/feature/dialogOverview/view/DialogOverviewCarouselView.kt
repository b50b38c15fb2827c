package de.priraria.steuerphone.feature.dialogOverview.view

import android.content.Context
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import de.priraria.steuerphone.feature.dialogInput.model.CarouselCardModel

/** The overview's carousel: its cards side by side (picture above text), scrolled sideways; a tap runs the card's action. */
class DialogOverviewCarouselView(context: Context) : HorizontalScrollView(context) {
    private val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    private var shown: List<CarouselCardModel>? = null

    init {
        addView(row)
    }

    /** Shows [cards] (the [models] with the screen's actions); unchanged [models] keep the cards as they are. */
    fun setCards(models: List<CarouselCardModel>, cards: List<CarouselCardModel>) {
        if (models == shown) return
        shown = models
        row.removeAllViews()
        cards.forEach { card ->
            row.addView(TextView(context).apply {
                setText(card.textId)
                setCompoundDrawablesWithIntrinsicBounds(0, card.imageId, 0, 0)
                setPadding(24, 24, 24, 24)
                setOnClickListener { card.clickListener() }
            })
        }
    }
}
