package cards

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** A card of the overview's top bar: what it shows, what a screen reader says, its headline, when it shows, its tap. */
data class CardModel(
    val content: CardContent,
    @StringRes val contentDescriptionRes: Int,
    @StringRes val headlineRes: Int?,
    val visibility: CardVisibility,
    val onClick: () -> Unit,
)

/** What a top bar card shows: an icon, or an icon with a count (and the count's label). */
sealed interface CardContent {
    data class Icon(@DrawableRes val icon: Int) : CardContent

    data class Badge(@DrawableRes val icon: Int, val count: Int, @StringRes val labelRes: Int? = null) : CardContent
}
