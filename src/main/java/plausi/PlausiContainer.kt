package plausi

import android.view.View
import android.widget.LinearLayout
import de.priraria.steuerphone.feature.dialogInput.view.control.model.PlausiModel
import de.priraria.steuerphone.feature.dialogInput.view.control.view.PlausiView

/**
 * A view that shows the plausibility hints (plausis) of its controls below them: in its container, with a coloured
 * indicator at its left and a background; collapsed it shows only the first hint's headline.
 */
interface PlausiContainer {
    fun createPlausiView(plausi: PlausiModel): PlausiView
    fun getPlausiBackgroundView(): View?
    fun getPlausiContainerView(): LinearLayout?
    fun getPlausiLeftIndicatorView(): View?
    fun getView(): View

    fun showPlausi(plausi: PlausiModel) = showPlausis(listOf(plausi))

    /** Shows every hint of [plausis] that is not ignored, whole; none left: the hints are hidden. */
    fun showPlausis(plausis: List<PlausiModel>) {
        val shown = plausis.filterNot { it.ignored }
        if (shown.isEmpty()) return hidePlausi()
        val container = getPlausiContainerView() ?: return
        container.removeAllViews()
        shown.forEach { container.addView(createPlausiView(it)) }
        setPlausiSectionVisible(true)
    }

    /** Shows only the headline of [plausi] (an ignored one: nothing). */
    fun collapsePlausi(plausi: PlausiModel) {
        if (plausi.ignored) return hidePlausi()
        val container = getPlausiContainerView() ?: return
        container.removeAllViews()
        container.addView(createPlausiView(plausi).apply { collapse() })
        setPlausiSectionVisible(true)
    }

    fun hidePlausi() {
        getPlausiContainerView()?.removeAllViews()
        setPlausiSectionVisible(false)
    }

    /** Hides the indicator, the background and the container of the hints. */
    fun hidePlausiSection() = setPlausiSectionVisible(false)

    /** A hint was closed (checked or unchecked): the view is told it was tapped. */
    fun notifyPlausiClicked(plausi: PlausiModel) {
        getView().performClick()
    }

    private fun setPlausiSectionVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        getPlausiContainerView()?.visibility = visibility
        getPlausiLeftIndicatorView()?.visibility = visibility
        getPlausiBackgroundView()?.visibility = visibility
    }
}
