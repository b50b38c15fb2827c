/*
 * Draws the overview screen's Compose pieces from their arguments alone, with no state kept in the
 * object. TopBar lays out a login button for guests, followed by one tappable TopBarCard per
 * CardModel. OverviewCard renders a topic from a CardData with its icon, title, editing label and
 * added count. AdditionalThemesCard reuses OverviewCard with a fixed icon and title, so both kinds
 * of card share one layout and one tap handling.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import cards.CardContent
import cards.CardModel
import de.priraria.steuerphone.R
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewCardModel
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewEditingState

/** The overview's own Compose parts: its top bar, the topic cards and the card to add topics. */
object DialogOverviewComponents {

    /** What a topic card shows: its icons, its name, its editing state with a label, the topics it added. */
    data class CardData(
        @DrawableRes val icon: Int,
        @DrawableRes val largeIcon: Int,
        val title: String,
        val editingState: DialogOverviewEditingState? = null,
        val editingLabel: String? = null,
        val addedThemesCount: Int = 0,
        val isHighlighted: Boolean = false,
    )

    /** The cards of the post box, bookmarks, SteuerGPT, help and menu; a guest also gets the login. */
    @Composable
    fun TopBar(isAnonymous: Boolean, onLogin: () -> Unit, cards: List<CardModel>) {
        /**
         * The login button, when shown, comes before all the cards; items are spaced 8 dp apart
         * and centred vertically.
         */
        Row(
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (isAnonymous) {
                TextButton(onClick = onLogin) { Text(stringResource(R.string.overview_login)) }
            }
            cards.forEach { card -> TopBarCard(card) }
        }
    }

    @Composable
    private fun TopBarCard(card: CardModel) {
        // The description is read here, in composable scope, because stringResource cannot be
        // called inside the semantics block below.
        val description = stringResource(card.contentDescriptionRes)
        // The whole column is a single tap target that reads out as the description; the images
        // pass null descriptions, so they add nothing to it.
        Column(
            modifier = Modifier.clickable(onClick = card.onClick).semantics { contentDescription = description },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // An Icon shows only its image. A Badge adds its count in bold beside the image, but
            // only above zero, so a count of 0 shows the bare icon.
            when (val content = card.content) {
                is CardContent.Icon -> Image(painterResource(content.icon), null, Modifier.size(24.dp))
                is CardContent.Badge -> Row(verticalAlignment = Alignment.CenterVertically) {
                    Image(painterResource(content.icon), null, Modifier.size(24.dp))
                    if (content.count > 0) Text(content.count.toString(), fontWeight = FontWeight.Bold)
                }
            }
            // A card without a headline shows only its icon or badge.
            card.headlineRes?.let { Text(stringResource(it)) }
        }
    }

    /** A topic card: a tap opens it, unless the overview [isLoading]. */
    @Composable
    fun OverviewCard(cardData: CardData, modifier: Modifier = Modifier, isLoading: Boolean = false, onClick: () -> Unit) {
        // While loading, the card stays visible but ignores taps; a highlighted card gets its own
        // container colour in place of white.
        Card(
            modifier = modifier.fillMaxWidth().clickable(enabled = !isLoading, onClick = onClick),
            colors = CardDefaults.cardColors(containerColor = if (cardData.isHighlighted) Color(0xFFFFF3C4) else Color.White),
        ) {
            Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                Image(painterResource(cardData.icon), null, Modifier.size(32.dp))
                // The text column takes the remaining width by weight, which keeps the added count
                // at the row's end.
                Column(Modifier.padding(start = 12.dp).weight(1f)) {
                    Text(cardData.title, fontWeight = FontWeight.Bold)
                    cardData.editingLabel?.let {
                        // The label appears only when set, and its colour changes for the ERROR
                        // state, with dark grey for any other state or none.
                        Text(it, color = if (cardData.editingState == DialogOverviewEditingState.ERROR) Color(0xFFB00020) else Color.DarkGray)
                    }
                }
                // A count of 0 shows nothing, and 3 shows "+3".
                if (cardData.addedThemesCount > 0) Text("+${cardData.addedThemesCount}")
            }
        }
    }

    /** The card that opens the sheet to add topics to the declaration. */
    @Composable
    fun AdditionalThemesCard(themes: DialogOverviewCardModel.AdditionalThemes, modifier: Modifier = Modifier, onClick: () -> Unit) {
        // The card always shows the same icon and title with no editing label or count, and it
        // uses the default isLoading of false, so it always takes taps.
        OverviewCard(CardData(R.drawable.ic_topic, R.drawable.ic_topic_large, stringResource(R.string.additional_themes_title)), modifier, onClick = onClick)
    }
}
