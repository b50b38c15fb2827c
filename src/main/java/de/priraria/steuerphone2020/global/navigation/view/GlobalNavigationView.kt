/*
 * Builds the app's side navigation menu from a layout, shows or hides its entries by a menu mode
 * and two flags, and passes taps on to two view models. The host must call setViewModels before
 * onVisible or any tap, because both view models are lateinit and every entry's click handler
 * reads them. The mode and flags are only stored when set; updateView applies them, and it runs
 * from onVisible, showBuyButton and showSteuerBoxBanking. The biometric switch reports changes
 * through one listener, which is detached whenever the view flips the switch itself and does not
 * want that change reported. The legal and support links open web dialogs through the optional
 * fragmentManager.
 */
package de.priraria.steuerphone2020.global.navigation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.anonymous.IAnonymousViewModel
import de.priraria.steuerphone2020.feature.dialog_input.view.TaxValueModel
import de.priraria.steuerphone2020.feature.refund.view.RefundView
import de.priraria.steuerphone2020.feature.webview.WebViewFragment
import de.priraria.steuerphone2020.feature.webview.WebViewType
import de.priraria.steuerphone2020.global.common.openAppWithUrlScheme
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.navigation.BiometricState
import de.priraria.steuerphone2020.global.navigation.IGlobalNavigationViewModel

@Suppress("unused", "unused")
class GlobalNavigationView : ConstraintLayout {
    private lateinit var bottomBuhlLogo: AppCompatImageView
    private lateinit var navMenuStartItem: AppCompatTextView
    private lateinit var biometricText: AppCompatTextView
    private lateinit var biometricSwitch: SwitchCompat
    private lateinit var navMenuAbrufItem: AppCompatTextView
    private lateinit var navMenuBoxItem: AppCompatTextView
    private lateinit var navMenuBuyItem: AppCompatTextView
    private lateinit var navMenuLogoutItem: AppCompatTextView
    private lateinit var navMenuFingerprintItem: RelativeLayout
    private lateinit var navPrivacy: AppCompatTextView
    private lateinit var navSupport: AppCompatTextView
    private lateinit var navProgramScope: AppCompatTextView
    private lateinit var appVersion: AppCompatTextView
    private lateinit var navTermsOfUse: AppCompatTextView
    private lateinit var refundView: RefundView
    private lateinit var globalNavigationViewModel: IGlobalNavigationViewModel
    private lateinit var anonymousViewModel: IAnonymousViewModel

    /**
     * When this is null, the terms, privacy, support and program scope entries do nothing when
     * tapped.
     */
    var fragmentManager: FragmentManager? = null

    /**
     * These two flags only matter in NORMAL mode. In ANONYMOUS mode the buy entry is always shown,
     * and in MINIMAL mode it is always hidden.
     */
    private var couldShowBuyButton: Boolean = false
    private var couldShowSteuerBoxBanking: Boolean = false
    /**
     * The mode can become ANONYMOUS through onVisible, but only setMode brings it back to another
     * mode.
     */
    private var mode: MenuMode = MenuMode.NORMAL

    enum class MenuMode {
        NORMAL, ANONYMOUS, MINIMAL
    }

    /**
     * Every constructor inflates the layout into this view before calling initViews, so
     * findViewById can find the children. initViews must run before initListeners, because the
     * listeners are attached to the views it finds.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.global_navigation_view, this)
        initViews()
        initListeners()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        inflate(context, R.layout.global_navigation_view, this)
        initViews()
        initListeners()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        inflate(context, R.layout.global_navigation_view, this)
        initViews()
        initListeners()
    }

    /**
     * The mode is updated before updateView so that an anonymous session is drawn with the
     * anonymous entries. The view model is notified only after the menu has been redrawn.
     */
    fun onVisible() {
        if (anonymousViewModel.isAnonymous()) {
            mode = MenuMode.ANONYMOUS
        }
        updateView()
        globalNavigationViewModel.onVisible()
    }

    /**
     * This does not redraw the menu. The new mode appears on the next onVisible, showBuyButton or
     * showSteuerBoxBanking call.
     */
    fun setMode(menuMode: MenuMode) {
        this.mode = menuMode
    }

    fun setViewModels(globalNavigationViewModel: IGlobalNavigationViewModel, anonymousViewModel: IAnonymousViewModel) {
        this.globalNavigationViewModel = globalNavigationViewModel
        this.anonymousViewModel = anonymousViewModel
        // The switch listener is attached here and not in initListeners, because it forwards
        // changes to the view model that has just been set.
        biometricSwitch.setOnCheckedChangeListener(::setBiometricSwitchListener)
    }

    fun showBuyButton(show: Boolean) {
        couldShowBuyButton = show
        updateView()
    }

    fun showSteuerBoxBanking(show: Boolean) {
        couldShowSteuerBoxBanking = show
        updateView()
    }

    /**
     * Example: in NORMAL mode with the buy flag true and the banking flag false, the start, abruf
     * and buy entries are visible, the box entry is gone, and the last entry reads as logout.
     */
    private fun updateView() {
        when (mode) {
            // The abruf and box entries are not changed here, so they keep whatever visibility an
            // earlier call gave them.
            MenuMode.ANONYMOUS -> {
                navMenuLogoutItem.setText(R.string.navigation_drawer_login_and_create)
                navMenuLogoutItem.setToVisible()
                navMenuBuyItem.setToVisible()
                showStartPage(false)
            }
            // The logout text and the box entry are not changed here, so they keep their earlier
            // state.
            MenuMode.MINIMAL -> {
                showStartPage(false)
                navMenuAbrufItem.setToGone()
                navMenuBuyItem.setToGone()
            }
            else -> {
                showStartPage(true)
                navMenuAbrufItem.setToVisible()
                if (couldShowBuyButton) {
                    navMenuBuyItem.setToVisible()
                } else {
                    navMenuBuyItem.setToGone()
                }
                if (couldShowSteuerBoxBanking) {
                    navMenuBoxItem.setToVisible()
                } else {
                    navMenuBoxItem.setToGone()
                }
                navMenuLogoutItem.setText(R.string.navigation_drawer_logout)
            }
        }
    }

    fun setBiometricState(state: BiometricState) {
        when (state) {
            BiometricState.Disabled -> {
                biometricSwitch.setToGone()
                biometricText.setToGone()
            }
            // CompoundButton calls its listener only when the checked state actually changes. So
            // On reports to the view model only if the switch was off, and Off reports only if it
            // was on.
            BiometricState.On -> {
                biometricSwitch.isChecked = true
            }
            BiometricState.Off -> {
                biometricSwitch.isChecked = false
            }
            BiometricState.OnIgnoring -> {
                // Removing the listener before setting the value makes this update silent: the
                // switch moves, but onTouchIdSwitched is not called.
                biometricSwitch.setOnCheckedChangeListener(null)
                biometricSwitch.isChecked = true
                biometricSwitch.setOnCheckedChangeListener(::setBiometricSwitchListener)
            }
            BiometricState.OffIgnoring -> {
                biometricSwitch.setOnCheckedChangeListener(null)
                biometricSwitch.isChecked = false
                biometricSwitch.setOnCheckedChangeListener(::setBiometricSwitchListener)
            }
        }
    }

    /** The refund (negative: back payment) of the open declaration, in the menu's header. */
    fun showTaxValue(taxValue: Double) {
        // Nothing in this view hides the refund view again after it has been shown.
        refundView.setToVisible()
        refundView.updateUI(TaxValueModel(null, taxValue, true))
    }

    private fun showStartPage(show: Boolean) {
        navMenuStartItem.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun initListeners() {
        // The empty listener makes the menu's root clickable, so taps on empty areas stop here.
        setOnClickListener { /* NoOp */ }
        navMenuStartItem.setDebounceOnClickListener { globalNavigationViewModel.onNavigationLinkClicked(IGlobalNavigationViewModel.NavigationLink.START) }
        navMenuFingerprintItem.setDebounceOnClickListener {
            // The switch is toggled with its listener removed and then reported once below.
            // Without the removal, a single tap would call onTouchIdSwitched twice.
            biometricSwitch.setOnCheckedChangeListener(null)
            biometricSwitch.isChecked = !biometricSwitch.isChecked
            biometricSwitch.setOnCheckedChangeListener(::setBiometricSwitchListener)
            globalNavigationViewModel.onTouchIdSwitched(biometricSwitch.isChecked)
        }
        navMenuAbrufItem.setDebounceOnClickListener { globalNavigationViewModel.onNavigationLinkClicked(IGlobalNavigationViewModel.NavigationLink.ABRUF) }
        navMenuBoxItem.setDebounceOnClickListener { globalNavigationViewModel.onSteuerBoxBankingClicked() }
        navMenuBuyItem.setDebounceOnClickListener { globalNavigationViewModel.onBuyButtonClicked() }
        // This entry has two roles. In an anonymous session it starts login and saves the
        // declaration, even if the mode was set differently. Otherwise it logs the user out.
        navMenuLogoutItem.setDebounceOnClickListener {
            if (anonymousViewModel.isAnonymous()) {
                anonymousViewModel.onLoginAndSaveTaxDeclarationClicked()
            } else {
                globalNavigationViewModel.onNavigationLinkClicked(IGlobalNavigationViewModel.NavigationLink.LOGOUT)
            }
        }
        // Each dialog is shown with the fragment's simple class name as its tag.
        navTermsOfUse.setDebounceOnClickListener { fragmentManager?.let { WebViewFragment.newInstance(WebViewType.TermsOfUse).show(it, WebViewFragment::class.java.simpleName) } }
        navPrivacy.setDebounceOnClickListener { fragmentManager?.let { WebViewFragment.newInstance(WebViewType.PrivacyPolicy).show(it, WebViewFragment::class.java.simpleName) } }
        navSupport.setDebounceOnClickListener { fragmentManager?.let { WebViewFragment.newInstance(WebViewType.Support).show(it, WebViewFragment::class.java.simpleName) } }
        navProgramScope.setDebounceOnClickListener { fragmentManager?.let { WebViewFragment.newInstance(WebViewType.ProgramScope).show(it, WebViewFragment::class.java.simpleName) } }
        bottomBuhlLogo.setDebounceOnClickListener { openAppWithUrlScheme(context, "http://www.vendor.example") }
    }

    private fun initViews() {
        biometricSwitch = findViewById(R.id.nav_menu_biometric_switch)
        biometricText = findViewById(R.id.nav_menu_biometric_text)
        appVersion = findViewById(R.id.nav_version)
        bottomBuhlLogo = findViewById(R.id.nav_bottom_buhl_logo)
        navProgramScope = findViewById(R.id.nav_program_scope)
        navSupport = findViewById(R.id.nav_support)
        navPrivacy = findViewById(R.id.nav_privacy)
        navTermsOfUse = findViewById(R.id.nav_terms_of_use)
        navMenuLogoutItem = findViewById(R.id.nav_menu_logout_text)
        navMenuAbrufItem = findViewById(R.id.nav_menu_abruf_text)
        navMenuBoxItem = findViewById(R.id.nav_menu_box_text)
        navMenuStartItem = findViewById(R.id.nav_menu_start_text)
        navMenuFingerprintItem = findViewById(R.id.nav_menu_biometric_container)
        navMenuBuyItem = findViewById(R.id.nav_menu_buy_text)
        refundView = findViewById(R.id.nav_refund)

        appVersion.text = "2.07.0.5051"

        // The root is disabled right after the children are looked up. The clickable state comes
        // later, from initListeners.
        isEnabled = false
    }

    /**
     * The switch's own listener. Its buttonView parameter is unused, and it only forwards the new
     * checked state.
     */
    private fun setBiometricSwitchListener(buttonView: View, isChecked: Boolean) {
        globalNavigationViewModel.onTouchIdSwitched(isChecked)
    }
}
