/*
 * Describes the cards of a carousel. Each variant supplies a drawable id, a string resource id and
 * a click action, and some add extra data such as a highlight string id or a price. Because the
 * interface is sealed, a when over its variants can be exhaustive without an else branch.
 */
package de.priraria.steuerphone.feature.dialogInput.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

sealed interface CarouselCardModel {

    val imageId: Int
    val textId: Int
    /**
     * Lambdas compare by reference, so two models with equal ids but different listener instances
     * are not equal under the data class equals.
     */
    val clickListener: (() -> Unit)


    data class BasicModel(
            @DrawableRes override val imageId: Int,
            @StringRes override val textId: Int,
            override val clickListener: () -> Unit,
    ) : CarouselCardModel


    data class VastAdModel(
            @DrawableRes override val imageId: Int,
            @StringRes override val textId: Int,
            @StringRes val highlightTextId: Int,
            override val clickListener: () -> Unit,
    ) : CarouselCardModel

    data class ReferralAppModel(
            @DrawableRes override val imageId: Int,
            @StringRes override val textId: Int,
            override val clickListener: () -> Unit,
    ) : CarouselCardModel

    data class BuyAppModel(
            @DrawableRes override val imageId: Int,
            @StringRes override val textId: Int,

            val carouselPrice: String,
            override val clickListener: () -> Unit,
    ) : CarouselCardModel
}
