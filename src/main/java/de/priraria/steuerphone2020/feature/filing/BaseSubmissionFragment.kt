/*
 * Base for filing screens that share a bottom navigation bar. On view creation it fills the
 * container from getBottomNavContainer with the filing navigation layout, or reuses a child that
 * is already there. It then looks up the dot, help, back and next views and applies a default
 * state that hides every button but keeps the bar visible, and it wires back to the view model's
 * navigateBack. Subclasses reveal buttons with the protected helpers, and they style next as
 * primary or secondary, with an arrow for "next" or without one for "done".
 */
package de.priraria.steuerphone2020.feature.filing

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.view.BaseFragment
import de.priraria.steuerphone2020.global.view.BuhlButtonView

abstract class BaseSubmissionFragment : BaseFragment() {
    private var bottomNavigation: View? = null
    private var bottomNavDotButton: FrameLayout? = null
    private var bottomNavHelpButton: FrameLayout? = null
    protected var bottomNavBackButton: FrameLayout? = null
    /**
     * Readable from outside so callers can reach the next button, but only subclasses may replace
     * it.
     */
    var bottomNavNextButton: BuhlButtonView? = null
        protected set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBottomNavContainer()?.let { container ->
            with(container) {
                // Reusing the first child keeps a second copy of the bar from being added when the
                // container already holds one.
                bottomNavigation = if (childCount == 0)
                    View.inflate(this.context, R.layout.navigation_layout_filing, this)
                else
                    getChildAt(0)
            }
            // Binding must follow inflation so the lookups find the views; with no container every
            // view reference stays null and all show helpers become no-ops through safe calls.
            bindViews(container)
            setContentDescriptions()
            // Open, so a subclass override decides the starting layout here, after the views are
            // bound.
            setDefaultBottomNavState()
        }

        // Registered outside the container block; when no container exists the back button is null
        // and no listener is set.
        bottomNavBackButton?.setDebounceOnClickListener {
            getBaseViewModel().navigateBack()
        }
    }

    private fun setContentDescriptions() {
        bottomNavDotButton?.contentDescription = getString(R.string.automation_btnMore)
    }

    private fun bindViews(view: View) {
        bottomNavDotButton = view.findViewById(R.id.navigation_dot_view)
        bottomNavHelpButton = view.findViewById(R.id.navigation_help_view)
        bottomNavBackButton = view.findViewById(R.id.navigation_back)
        bottomNavNextButton = view.findViewById(R.id.navigation_btn_next)
    }

    /**
     * Default: all four buttons hidden, bar visible.
     */
    open fun setDefaultBottomNavState() {
        showBottomNavBackButton(false)
        showBottomNavHelp(false)
        showBottomNavDot(false)
        showBottomNavNextButton(false)
        showBottomNav(true)
    }

    protected fun showBottomNav(show: Boolean) {
        bottomNavigation?.isVisible = show
    }

    private fun showBottomNavDot(show: Boolean) {
        bottomNavDotButton?.isVisible = show
    }

    private fun showBottomNavHelp(show: Boolean) {
        bottomNavHelpButton?.isVisible = show
    }

    protected fun showBottomNavBackButton(show: Boolean) {
        bottomNavBackButton?.isVisible = show
    }

    fun showBottomNavNextButton(show: Boolean) {
        bottomNavNextButton?.isVisible = show
    }

    /**
     * Without customText the label falls back to R.string.next; the arrow stays shown.
     */
    protected fun setBottomNavButtonToNextAndShow(invert: Boolean, customText: String? = null) {
        showBottomNavNextButton(true)
        setNextButtonInverted(invert, false)
        bottomNavNextButton?.setText(customText ?: getString(R.string.next))
    }

    /**
     * Same as the "next" variant but the arrow is hidden, marking a final step.
     */
    protected fun setBottomNavButtonToDoneCustom(text: String, invert: Boolean) {
        showBottomNavNextButton(true)
        setNextButtonInverted(invert, true)
        bottomNavNextButton?.setText(text)
    }

    /**
     * The two flags act independently: invert chooses secondary over primary style, and done hides
     * the arrow.
     */
    private fun setNextButtonInverted(invert: Boolean, done: Boolean) {
        if (invert)
            bottomNavNextButton?.setToSecondary()
        else
            bottomNavNextButton?.setToPrimary()
        if (done)
            bottomNavNextButton?.hideArrow()
        else
            bottomNavNextButton?.showArrow()
    }

    /**
     * These overrides give every filing screen an up button and a visible bottom nav, with no
     * search menu.
     */
    override fun shouldShowToolbarUpButton() = true

    override fun showSearchMenu() = false

    override fun showBottomNav() = true
}
