package de.priraria.feature.purchase.buhl

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import text.AppText
import text.TextStyles

/** The price of an option as the shop shows it; [isNewPricing] shows it emphasised. */
data class PurchaseOptionPrice(val displayPrice: String, val isNewPricing: Boolean)

/** What the option's info tells, and what choosing the option does. */
data class PurchaseOptionInfo(val infoHeadline: String, val infoText: String, val infoButtonAction: () -> Unit)

/** The number of licences to buy, one chip a choice. */
@Composable
fun QuantitySelector(quantities: List<Int>, selectedQuantity: Int, onQuantitySelected: (Int) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        quantities.forEach { quantity ->
            FilterChip(
                selected = quantity == selectedQuantity,
                onClick = { onQuantitySelected(quantity) },
                label = { Text(quantity.toString()) },
            )
        }
    }
}

/**
 * One purchase option as a card: its badge, mode, price, benefits and drawbacks. Tapping the card
 * chooses the option ([PurchaseOptionInfo.infoButtonAction]) while [isEnabled]; the info icon shows
 * [showInfoPopup] where given.
 */
@Composable
fun PurchaseOptionButton(
    modifier: Modifier = Modifier,
    modeText: String,
    priceTextOptions: PurchaseOptionPrice,
    infoOptions: PurchaseOptionInfo,
    benefitTextList: List<String> = emptyList(),
    drawbackTextList: List<String> = emptyList(),
    @DrawableRes optionBadgeRes: Int? = null,
    hasNewPricing: Boolean = false,
    isEnabled: Boolean = true,
    isSelected: Boolean = false,
    showInfoPopup: (() -> Unit)? = null,
) {
    OutlinedCard(
        onClick = infoOptions.infoButtonAction,
        enabled = isEnabled,
        border = BorderStroke(if (isSelected) 2.dp else 1.dp, if (isSelected) Color(0xFF1565C0) else Color.Gray),
        modifier = modifier.fillMaxWidth().padding(vertical = 8.dp),
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                optionBadgeRes?.let { Icon(painterResource(it), contentDescription = null) }
                AppText(modeText, Modifier.weight(1f).padding(horizontal = 8.dp), style = TextStyles.title)
                showInfoPopup?.let { IconButton(onClick = it) { Icon(Icons.Default.Info, contentDescription = infoOptions.infoHeadline) } }
            }
            AppText(
                priceTextOptions.displayPrice,
                style = TextStyles.headline,
                fontWeight = if (hasNewPricing || priceTextOptions.isNewPricing) FontWeight.Bold else FontWeight.Normal,
            )
            benefitTextList.forEach { AppText("✓ $it", style = TextStyles.body) }
            drawbackTextList.forEach { AppText("✗ $it", style = TextStyles.body) }
        }
    }
}
