/*
 * Serves as the base for filing screens that carry a bottom navigation bar. In onViewCreated it
 * looks for the bar's container, binds its buttons and applies a default state in which the bar is
 * visible and the buttons are hidden. Subclasses then reveal and style the buttons through the
 * protected helpers. A bound back button navigates back through the navigation view model, and
 * these screens' toolbar starts from a configuration with all four step items hidden.
 */
package de.priraria.steuerphone.feature.filing

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import appui.R
import coreui.R as SR
import base.BaseFragment
import de.priraria.feature.base.BaseViewModel
import de.priraria.steuerphone.ui.common.BuhlButtonView
import settings.CommonSettingsRepository
import toolbar.ToolbarRepository
import toolbar.ToolbarUiState
import viewextensions.applyInsets
import javax.inject.Inject
import extensions.setDebouncedClickListener

abstract class BaseSubmissionFragment : BaseFragment() {
    /**
     * Mapping every step id to false starts all four toolbar steps hidden.
     */
    protected val toolbarConfiguration = ToolbarUiState.defaultConfig().copy(
        visibleItems = listOf(
            ToolbarRepository.firstStepId,
            ToolbarRepository.secondStepId,
            ToolbarRepository.thirdStepId,
            ToolbarRepository.fourthStepId,
        ).associateWith { false }
    )

    /**
     * Bound in onViewCreated. It stays null when the layout has no bottom navigation container,
     * and the helpers that use it then do nothing.
     */
    protected var bottomNavBackButton: FrameLayout? = null

    protected var bottomNavNextButton: BuhlButtonView? = null

    /**
     * Readable from outside, but only this class and its subclasses assign it; bindViews sets it
     * from the container.
     */
    var bottomNavBuyButton: ConstraintLayout? = null
        protected set

    var bottomNavBuyPrice: TextView? = null
        protected set

    var bottomNavBuyAboPrice: TextView? = null
        protected set

    @Inject
    lateinit var commonSettingsRepository: CommonSettingsRepository

    /** The activity the filing screens live in (the main activity). */
    protected val mainActivity get() = baseActivity

    private var bottomNavigation: View? = null

    private var bottomNavDotButton: FrameLayout? = null
    private var bottomNavHelpButton: FrameLayout? = null
    private var bottomNavBuyBadge: ImageView? = null

    /**
     * Any id missing from the container gives null, so that button stays null and calls on it are
     * skipped.
     */
    private fun bindViews(view: View) {
        bottomNavDotButton = view.findViewById(R.id.bottom_nav_info_button)
        bottomNavHelpButton = view.findViewById(R.id.bottom_nav_help_button)
        bottomNavBackButton = view.findViewById(R.id.bottom_nav_back_button)
        bottomNavNextButton = view.findViewById(R.id.bottom_nav_next_button)
        bottomNavBuyButton = view.findViewById(R.id.bottom_nav_buy_button)
        bottomNavBuyPrice = view.findViewById(R.id.bottom_nav_buy_button_price)
        bottomNavBuyAboPrice = view.findViewById(R.id.bottom_nav_buy_button_abo_price)
        bottomNavBuyBadge = view.findViewById(R.id.bottom_nav_buy_button_badge)
    }

    private fun getBottomNavContainer(view: View): FrameLayout? {
        return view.findViewById(R.id.bottom_nav_container)
    }

    private fun setContentDescriptions() {
        bottomNavDotButton?.contentDescription = getString(R.string.buehl_phone_hint)
    }

    /**
     * Runs once after the views are bound; subclasses may override it to choose another starting
     * state.
     */
    open fun setDefaultBottomNavState() {
        showBottomNavBackButton(false)
        showBottomNavHelp(false)
        showBottomNavDot(false)
        showBottomNavNextButton(false)
        showBottomNav(true)
    }

    /**
     * Example: with isForPartner true and no text, the button is visible in the secondary style,
     * shows its icon and is labelled with the next string.
     */
    protected fun setBottomNavButtonToNextAndShow(isForPartner: Boolean, buttonText: String? = null) {
        showBottomNavNextButton(true)
        setNextButtonInverted(isForPartner, false)
        bottomNavNextButton?.setText(buttonText ?: getString(SR.string.next))
    }

    /**
     * Like the next variant, but with isDone true the icon is hidden, and the caller's text is
     * used.
     */
    protected fun setBottomNavButtonToDoneCustom(text: String, invert: Boolean) {
        showBottomNavNextButton(true)
        setNextButtonInverted(invert, true)
        bottomNavNextButton?.setText(text)
    }

    /**
     * Style and icon are chosen independently: inverted selects the secondary style over the
     * primary one, and isDone hides the icon.
     */
    private fun setNextButtonInverted(inverted: Boolean, isDone: Boolean) {
        when {
            inverted -> bottomNavNextButton?.setSecondaryStyle()
            else -> bottomNavNextButton?.setPrimaryStyle()
        }

        when {
            isDone -> bottomNavNextButton?.hideIcon()
            else -> bottomNavNextButton?.showIcon()
        }
    }

    private fun showBottomNavHelp(show: Boolean) {
        bottomNavHelpButton?.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showBottomNavDot(show: Boolean) {
        bottomNavDotButton?.visibility = if (show) View.VISIBLE else View.GONE
    }

    protected fun showBottomNavBackButton(show: Boolean) {
        bottomNavBackButton?.visibility = if (show) View.VISIBLE else View.GONE
    }

    protected fun showBottomNavNextButton(show: Boolean) {
        bottomNavNextButton?.visibility = if (show) View.VISIBLE else View.GONE
    }

    protected fun showBottomNav(show: Boolean) {
        bottomNavigation?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bottomNavContainer = getBottomNavContainer(view)
        // Without a container, no bottom navigation view is bound and the default state is not
        // applied, so the helpers have no effect.
        if (bottomNavContainer !== null) {
            applyInsets(bottomNavContainer)
            // findViewById checks the view itself before its children, so this returns the
            // container when it carries that id.
            bottomNavigation = bottomNavContainer.findViewById(R.id.bottom_nav_container)
            bindViews(bottomNavContainer)
            setContentDescriptions()
            setDefaultBottomNavState()
        }

        // The listener is attached only when the back button was bound.
        bottomNavBackButton?.setDebouncedClickListener {
            navigateViewModel?.navigateBack()
        }
        // The divider is shown only when the common settings repository reports the setting as
        // enabled; a layout without the divider is left unchanged.
        val isPrintSettingEnabled = commonSettingsRepository.isSettingEnabled()
        val abaOptionsDivider = view.findViewById<View>(R.id.divider_line)
        abaOptionsDivider?.visibility = if (isPrintSettingEnabled) View.VISIBLE else View.GONE
    }

    /** The toolbar of the filing steps with [title]. */
    protected fun setToolbarTitle(title: String) {
        // Copying the shared configuration changes only the title and keeps the four step items
        // hidden.
        toolbarRepository.update(toolbarConfiguration.copy(title = title))
    }

    /** Takes away the loading indicator that the screen's view model shows. */
    protected fun hideProgress() {
        (navigateViewModel as? BaseViewModel)?.loadingDialogService?.hide()
    }

    override fun shouldShowToolbarUpButton(): Boolean {
        return true
    }
}
