package de.priraria.steuerphone.feature.login

import android.view.View
import androidx.fragment.app.Fragment
import de.priraria.feature.base.BaseActivity
import javax.inject.Inject
import navigation.NavigationContent
import qh.TaxYearProvider

/**
 * The base of the login's activity: the screen id it is tracked under, the fragment on screen,
 * the tax year its warnings name, and the flow another screen opened it for.
 */
abstract class LoginBaseActivity : BaseActivity() {

    @Inject
    lateinit var taxYearSettings: TaxYearProvider

    abstract val screenId: Int

    override fun screenId(): Int = screenId

    val currentFragment: Fragment? get() = currentFragment()

    /** The view kept visible above the keyboard. */
    abstract fun getKeyboardAnchorView(): View?

    /** The view the login's screens stand in. */
    abstract fun getLoginContainer(): View?

    /** Opened to save the tax year that the onboarding or the anonymous mode hands on. */
    fun isLoginFlow(): Boolean = getNavigationContent() is NavigationContent.TaxYear

    /** Opened for a year whose data the tax retrieval needs an account for. */
    fun isVerificationFlow(): Boolean = getNavigationContent() is NavigationContent.Year
}

/** The tax year the login's warnings name. */
val TaxYearProvider.year: Int get() = getTaxYear()
