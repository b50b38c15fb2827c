/*
 * Shows validation hints, the plausi, next to a form control using three optional views: a left
 * indicator strip, a background, and a container holding a PlausiView. The default methods switch
 * these views between visible and gone and choose their colors from whether the plausi is ignored,
 * an error or a tip. Implementers supply the views and the PlausiView factory. Any view that is
 * null is simply skipped.
 */
package de.priraria.steuerphone2020.global.contract

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PlausiModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PlausiType
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.PlausiView
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible

interface PlausiHandler {
    /**
     * Ignored takes priority over error, so an ignored error still gets the ignored background.
     * Everything else gets the hint background.
     */
    fun getPlausiBackgroundColor(context: Context, plausi: PlausiModel): Drawable? {
        return if (plausi.ignored)
            ContextCompat.getDrawable(
                context,
                R.color.plausi_ignored_background
            ) else if (plausi.isError()) ContextCompat.getDrawable(
            context,
            R.color.plausi_orange_background
        ) else ContextCompat.getDrawable(context, R.color.plausi_hint_background)
    }

    /**
     * Ignored or TIP plausis use the primary dark color, and all other plausis use the error
     * color.
     */
    fun getPlausiIndicatorColor(context: Context, plausi: PlausiModel): Drawable? {
        return if (plausi.ignored || plausi.type == PlausiType.TIP) ContextCompat.getDrawable(
            context,
            R.color.colorPrimaryDark
        ) else ContextCompat.getDrawable(
            context, R.color.plausi_error
        )
    }

    val plausiBackgroundView: View?
    val plausiContainerView: LinearLayout?
    val plausiLeftIndicatorView: View?
    fun getPlausiView(plausi: PlausiModel): PlausiView

    fun hidePlausiIndicator() {
        plausiLeftIndicatorView?.setToGone()
    }

    /**
     * Clearing the container's children keeps an old PlausiView from reappearing when the
     * container is shown again.
     */
    fun hidePlausiView() {
        val container = plausiContainerView
        if (container != null) {
            container.removeAllViews()
            container.setToGone()
        }
        val background = plausiBackgroundView
        if (background != null) {
            background.setToGone()
        }
    }

    /**
     * Collapsed means the container and background are hidden while the side indicator stays.
     */
    fun showCollapsedPlausi(plausi: PlausiModel) {
        hidePlausiView()
        showPlausiIndicator(plausi)
    }

    /**
     * The indicator step runs after showPlausiView, which made it visible without coloring it.
     * This lets it color the strip, or hide it for an ignored plausi.
     */
    fun showOpenPlausi(plausi: PlausiModel) {
        showPlausiView(plausi, getPlausiView(plausi))
        showPlausiIndicator(plausi)
    }

    /**
     * An ignored plausi hides the strip. The color is set only when getDrawable returns one, so
     * the previous background otherwise remains.
     */
    fun showPlausiIndicator(plausi: PlausiModel) {
        if (plausi.ignored) {
            hidePlausiIndicator()
            return
        }
        val indicatorView = plausiLeftIndicatorView
        if (indicatorView != null) {
            indicatorView.setToVisible()
            val context = indicatorView.context
            val backgroundColor = this.getPlausiIndicatorColor(context, plausi)
            if (backgroundColor != null) indicatorView.setBackground(backgroundColor)
        }
    }

    /**
     * Replaces any earlier view in the container, so only one PlausiView is shown at a time.
     */
    fun showPlausiView(plausi: PlausiModel, plausiView: PlausiView) {
        val container = plausiContainerView
        if (container != null) {
            container.removeAllViews()
            container.addView(plausiView)
            container.setToVisible()
        }
        val indicatorView = plausiLeftIndicatorView
        if (indicatorView != null) {
            indicatorView.setToVisible()
        }
        val backgroundView = plausiBackgroundView
        if (backgroundView != null) {
            backgroundView.setToVisible()
            val context = backgroundView.context
            backgroundView.background = this.getPlausiBackgroundColor(context, plausi)
        }
    }

    /**
     * Recolors without rebuilding the PlausiView. The background is made visible even if it was
     * hidden, for example by showCollapsedPlausi.
     */
    fun updatePlausiColors(plausi: PlausiModel) {
        if (plausi.ignored) {
            val indicatorView = plausiLeftIndicatorView
            if (indicatorView != null) indicatorView.setToGone()
        } else {
            showPlausiIndicator(plausi)
        }
        val backgroundView = plausiBackgroundView
        if (backgroundView != null) {
            backgroundView.setToVisible()
            val context = backgroundView.context
            backgroundView.background = this.getPlausiBackgroundColor(context, plausi)
        }
    }
}
