/*
 * Renders a navigation menu whose entries pass their clicks to two view models. Which entries are
 * visible depends on a menu mode and four stored visibility flags. The host must call
 * setViewModels before refresh or any click, because both view models are lateinit and reading
 * them earlier throws. Each visibility setter stores its flag and rerenders through updateMenu,
 * while setMode only records the mode for the next rerender. The legal entries open
 * ServiceContentFragment dialogs through the host-supplied fragmentManager and do nothing while it
 * is null.
 */
package de.priraria.steuerphone.global.navigation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager

import app.R

import de.priraria.feature.base.getTaxYear
import extensions.gone
import extensions.hide
import extensions.openLink
import extensions.setDebouncedClickListener
import extensions.show

import servicecontent.ServiceContentType

import de.priraria.steuerphone.global.navigation.view.GlobalNavigationBinding

import de.priraria.feature.support.serviceContent.ServiceContentFragment
import de.priraria.steuerphone.feature.anonymous.AnonymousViewModel
import de.priraria.steuerphone.global.navigation.GlobalNavigationItem
import de.priraria.steuerphone.global.navigation.GlobalNavigationViewModel

import shared.R as SharedR

import extensions.setVisible
import dialogs.showDialog

class GlobalNavigationView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    enum class MenuMode {
        NORMAL,
        ANONYMOUS,
        MINIMAL
    }

    /**
     * The layout is inflated with this view as parent, so its views are children of this
     * ConstraintLayout, and the findViewById lookups at the end of the class search the same tree.
     */
    private val binding: GlobalNavigationBinding =
        GlobalNavigationBinding.bind(inflate(context, R.layout.global_navigation, this))

    /**
     * Only updateMenu reads these flags: NORMAL applies all four, MINIMAL only
     * steuerratgeberVisible, and ANONYMOUS none. They start false, so those entries stay hidden in
     * NORMAL until a setter turns them on.
     */
    private var buyVisible = false
    private var bankingVisible = false
    private var boxVisible = false
    private var steuerratgeberVisible = false
    /**
     * Set by the host; while it is null, the Steuerratgeber and the four legal entries ignore
     * clicks.
     */
    var fragmentManager: FragmentManager? = null
    private var menuMode = MenuMode.NORMAL

    private lateinit var globalNavigationViewModel: GlobalNavigationViewModel
    private lateinit var anonymousViewModel: AnonymousViewModel

    /**
     * Property initializers run before init, so binding already exists here; the listeners
     * attached now read the view models only when clicked.
     */
    init {
        disableByDefault()
        initListeners()
    }

    private fun initListeners() {
        // Consume clicks on the menu background
        setOnClickListener { }
        binding.navMenuAbrufText.setDebouncedClickListener { globalNavigationViewModel.handleLink(GlobalNavigationItem.ABRUF) }
        binding.navMenuPostboxContainer.setDebouncedClickListener { globalNavigationViewModel.handleLink(GlobalNavigationItem.POSTBOX) }
        binding.navMenuBookmarksContainer.setDebouncedClickListener { globalNavigationViewModel.handleLink(GlobalNavigationItem.BOOKMARKS) }
        binding.navMenuBoxText.setDebouncedClickListener { globalNavigationViewModel.updateLegacyYearState() }
        binding.navMenuBankingText.setDebouncedClickListener { globalNavigationViewModel.emitDialogEvent() }
        // The fragmentManager check gates this entry even though the link opens through context.
        // Example: a tax year of 2022 opens the steuerratgeber_link_2022 string, while any year
        // outside 2021 to 2023 yields null and the click does nothing.
        binding.navMenuSteuerratgeber.setDebouncedClickListener {
            if (fragmentManager != null) {
                val year = when (globalNavigationViewModel.getTaxYear()) {
                    2021 -> context.getString(R.string.steuerratgeber_link_2021)
                    2022 -> context.getString(R.string.steuerratgeber_link_2022)
                    2023 -> context.getString(R.string.steuerratgeber_link_2023)
                    else -> null
                }
                year?.let { context.openLink(it, false) }
            }
        }
        binding.navMenuSettings.setDebouncedClickListener { globalNavigationViewModel.handleLink(GlobalNavigationItem.SETTINGS) }
        binding.navMenuBuyText.setDebouncedClickListener { globalNavigationViewModel.emitShowDialog() }
        // One entry serves both directions: an anonymous user starts a login, and a signed-in user
        // triggers LOGOUT.
        binding.navMenuLoginText.setDebouncedClickListener {
            if (anonymousViewModel.isAnonymous()) {
                anonymousViewModel.startLogin()
            } else {
                globalNavigationViewModel.handleLink(GlobalNavigationItem.LOGOUT)
            }
        }
        binding.navTermsOfUse.setDebouncedClickListener {
            val fm = fragmentManager
            if (fm != null) {
                ServiceContentFragment.newInstance(ServiceContentType.TermsOfUse).showDialog(fm)
            }
        }
        binding.navPrivacy.setDebouncedClickListener {
            val fm = fragmentManager
            if (fm != null) {
                ServiceContentFragment.newInstance(ServiceContentType.PrivacyPolicy).showDialog(fm)
            }
        }
        binding.navSupport.setDebouncedClickListener {
            val fm = fragmentManager
            if (fm != null) {
                ServiceContentFragment.newInstance(ServiceContentType.Support).showDialog(fm)
            }
        }
        binding.navProgramScope.setDebouncedClickListener {
            val fm = fragmentManager
            if (fm != null) {
                ServiceContentFragment.newInstance(ServiceContentType.ProgramScope).showDialog(fm)
            }
        }
        binding.navBottomLogo.setDebouncedClickListener { context.openLink("http://www.vendor.example", false) }
    }

    private fun disableByDefault() {
        // Nothing in this class sets isEnabled back to true.
        isEnabled = false
    }

    /**
     * This switches to ANONYMOUS when the user is anonymous and never switches back, so a
     * signed-in user keeps whatever mode setMode last stored, which is NORMAL by default. It then
     * rerenders and reports the menu as visible to the view model.
     */
    fun refresh() {
        if (anonymousViewModel.isAnonymous()) {
            menuMode = MenuMode.ANONYMOUS
        }
        updateMenu()
        globalNavigationViewModel.onVisible()
    }

    /**
     * A count of 0 or less hides the badge through hide() but still writes its text. For example,
     * 0 puts "0" on a hidden badge, and 3 shows "3".
     */
    fun setBoxBadge(items: Int) = with(binding.navMenuBoxBadge) {
        if (items > 0) show() else hide()
        text = items.toString()
    }

    fun setPostboxBadge(items: Int) = with(binding.navMenuPostboxBadge) {
        if (items > 0) show() else hide()
        text = items.toString()
    }

    fun setAppVersion(appVersion: String) = with(binding.navAppVersion) {
        text = appVersion
        contentDescription =
            context.getString(SharedR.string.app_version_content_description, appVersion)

        // Five taps on the version trigger a test crash when enabled
        var clickCount = 0
        // The listener captures clickCount, so each setAppVersion call starts a fresh count. Taps
        // count only while crash testing is enabled, and the fifth counted tap throws.
        setOnClickListener {
            if (globalNavigationViewModel.isCrashTestEnabled()) {
                clickCount++
                if (clickCount == 5) throw RuntimeException("Test Crash for Firebase Logging")
            }
        }
    }

    fun setBuyVisible(show: Boolean) {
        buyVisible = show
        updateMenu()
    }

    fun setBankingVisible(show: Boolean) {
        bankingVisible = show
        updateMenu()
    }

    fun setSteuerratgeberVisible(show: Boolean) {
        steuerratgeberVisible = show
        updateMenu()
    }

    fun setBoxVisible(show: Boolean) {
        boxVisible = show
        updateMenu()
    }

    /**
     * Entries that a branch does not mention keep their earlier visibility, so a mode switch can
     * leave entries from the previous mode as they were; MINIMAL, for example, never touches
     * settings, box or banking.
     */
    private fun updateMenu() = when (menuMode) {
        MenuMode.ANONYMOUS -> with(binding) {
            navMenuLoginText.show()
            navMenuBuyText.show()
            navMenuPostboxContainer.show()
            navMenuSettings.gone()
        }

        MenuMode.NORMAL -> with(binding) {
            navMenuAbrufText.show()
            navMenuPostboxContainer.show()
            navMenuBoxText.setVisible(boxVisible)
            navMenuBuyText.setVisible(buyVisible)
            navMenuBankingText.setVisible(bankingVisible)
            navMenuSteuerratgeber.setVisible(steuerratgeberVisible)
            navMenuBookmarksContainer.show()
            navMenuSettings.show()
            navMenuLoginText.gone()
        }

        MenuMode.MINIMAL -> with(binding) {
            navMenuAbrufText.gone()
            navMenuBuyText.gone()
            navMenuPostboxContainer.gone()
            navMenuLoginText.gone()
            navMenuSteuerratgeber.setVisible(steuerratgeberVisible)
            navMenuBookmarksContainer.gone()
        }

    }

    /**
     * This must run before refresh, before any menu click and before a counted version tap, since
     * all of these read the lateinit properties.
     */
    fun setViewModels(
        globalNavigationViewModel: GlobalNavigationViewModel,
        anonymousViewModel: AnonymousViewModel
    ) {
        this.globalNavigationViewModel = globalNavigationViewModel
        this.anonymousViewModel = anonymousViewModel
    }

    /**
     * This only stores the mode; the menu changes on the next refresh or visibility setter.
     */
    fun setMode(menuMode: MenuMode) {
        this.menuMode = menuMode
    }

    /** A bought year needs no buy entry. */
    fun setPremium(isPremium: Boolean) = setBuyVisible(!isPremium)

    /** Hides the entries that are not among [items]. */
    fun setItems(items: List<GlobalNavigationItem>) = with(binding) {
        // This only hides entries. An unlisted entry stays gone until updateMenu shows it again,
        // which any later refresh or visibility setter does for the entries the current mode
        // shows.
        if (GlobalNavigationItem.ABRUF !in items) navMenuAbrufText.gone()
        if (GlobalNavigationItem.POSTBOX !in items) navMenuPostboxContainer.gone()
        if (GlobalNavigationItem.BOOKMARKS !in items) navMenuBookmarksContainer.gone()
        if (GlobalNavigationItem.SETTINGS !in items) navMenuSettings.gone()
        if (GlobalNavigationItem.LOGOUT !in items) navMenuLoginText.gone()
    }

    /**
     * The badge is found by id instead of through binding but follows the same rule as the other
     * badges: a count above 0 shows it.
     */
    fun setBookmarkCount(count: Int) = with(findViewById<TextView>(R.id.navMenuBookmarksBadge)) {
        if (count > 0) show() else hide()
        text = count.toString()
    }

    /**
     * Like the banner below, the hint is looked up by id and ignores the menu mode.
     */
    fun setHintVisible(show: Boolean) = findViewById<View>(R.id.navHint).setVisible(show)

    fun setBannerVisible(show: Boolean) = findViewById<View>(R.id.navBanner).setVisible(show)
}
