/*
 * Extension helpers for activities and dialogs: they show popups, store enums in Intents, switch
 * screens, send e-mail and style the status bar. The popup helpers for MainActivity and
 * OnBoardingActivity all find the visible fragment through getCurrentFragment. They do nothing
 * unless that fragment is a BaseFragment, and then pass titles, texts and callbacks to its popup
 * methods. Each enum extra is keyed by the enum class's name and holds the constant's ordinal. The
 * activity and dialog variants of setStatusBarAppearance resolve a Window and share one private
 * implementation.
 */
package de.priraria.steuerphone2020.global.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsetsController
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.login.LoginActivity
import de.priraria.steuerphone2020.feature.onboarding.view.OnBoardingActivity
import de.priraria.steuerphone2020.global.view.BaseFragment
import de.priraria.steuerphone2020.global.view.MainActivity
import de.priraria.steuerphone2020.global.view.PopupDialogBuilder
import de.priraria.steuerphone2020.global.view.PopupDialogFragment
import java.io.File

/**
 * Builds a PopupDialogFragment from string resources and shows it on the activity's support
 * fragment manager; the neutral button only dismisses the dialog.
 */
fun AppCompatActivity.showInfoPopup(
    @StringRes resIdTitle: Int,
    @StringRes resIdContent: Int,
    @StringRes resIdNeutralButton: Int = R.string.ok
) {
    val fragmentManager = supportFragmentManager
    PopupDialogFragment.newInstance(PopupDialogBuilder().apply {
        setTitle(resIdTitle)
        setContentTextResourceId(resIdContent)
        setNeutralButtonText(resIdNeutralButton)
    }.create()).apply {
        setNeutralButtonListener { dialog, _, _ -> dialog?.dismiss() }
    }.run { show(fragmentManager, tag) }
}

/**
 * Only the ordinal is stored, under the enum's fully qualified class name, so one Intent holds at
 * most one value per enum type. For example, the second constant is stored as 1.
 */
inline fun <reified T : Enum<T>> Intent.putEnumExtra(e: T) =
    this.putExtra(T::class.java.name, e.ordinal)

inline fun <reified T : Enum<T>> Intent.getEnumExtra(): T? {
    // -1 marks a missing key and yields null; any other value indexes the enum's constants, so
    // reordering constants changes what a stored ordinal means.
    val index = this.getIntExtra(T::class.java.name, -1)
    return if (index == -1) null else T::class.java.enumConstants?.get(index)
}

inline fun <reified T : Enum<T>> Intent.removeEnumExtra() =
    this.removeExtra(T::class.java.name)

/**
 * Values are raw pixels from the resource display metrics, returned as width first, then height.
 */
fun Activity.getDisplayWidthAndHeight(): Pair<Int, Int> {
    val metrics = resources.displayMetrics
    return Pair(metrics.widthPixels, metrics.heightPixels)
}

/**
 * Returns the first child fragment of the primary navigation fragment, if any.
 */
fun AppCompatActivity.getCurrentFragment(): Fragment? {
    // first() needs a non-empty child list and throws on an empty one; null comes only from a
    // missing primary navigation fragment or a null manager or list.
    return (this.supportFragmentManager).primaryNavigationFragment?.childFragmentManager
        ?.fragments?.first()
}

fun OnBoardingActivity.showAnonymousSessionExpiredPopup() {
    getCurrentFragment()?.let { fragment ->
        if (fragment is BaseFragment) {
            // The popup's click handler re-inflates the onboarding graph and installs it on the
            // NavController, so navigation restarts on the welcome screen.
            fragment.showSimpleInfoPopup(
                msg = getString(R.string.anonymous_test_expired_explanation),
                titleResId = R.string.anonymous_test_expired_title,
                clickListener = {
                    findNavController(R.id.navHostFragment).let { navController ->
                        val graph =
                            navController.navInflater.inflate(R.navigation.nav_graph_onboarding)
                        // The start destination is set on the freshly inflated graph before it is
                        // assigned, overriding whatever start the XML declares.
                        graph.setStartDestination(R.id.onBoardingWelcomeFragment)
                        navController.graph = graph
                    }
                })
        }
    }
}


fun MainActivity.showAnonymousSessionExpiredPopup() {
    getCurrentFragment()?.let { fragment ->
        if (fragment is BaseFragment) {
            fragment.showSimpleInfoPopup(
                msg = getString(R.string.anonymous_test_expired_explanation),
                titleResId = R.string.anonymous_test_expired_title,
                clickListener = {
                    this.goToActivityWithFadeAnimation(
                        OnBoardingActivity::class
                    )
                })
        }
    }
}

fun MainActivity.startLoginActivity() {
    val intent = Intent(this, LoginActivity::class.java)
    // CLEAR_TOP removes activities above an existing LoginActivity instance, and finish() drops
    // this activity, so Back does not return into the session.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    startActivity(intent)
    finish()
}

fun MainActivity.showLogoutPopup(onLogoutAction: () -> Unit) {
    getCurrentFragment()?.let { fragment ->
        if (fragment is BaseFragment) {
            fragment.showSimpleInfoPopup(
                titleResId = R.string.logout_popup_title,
                msg = getString(R.string.logout_popup_msg),
                negativeButtonResId = R.string.logout_popup_btn_negative,
                neutralButtonResId = R.string.logout_popup_btn_positive,
                clickListener = {
                    onLogoutAction()
                    startLoginActivity()
                }
            )
        }
    }
}

fun MainActivity.showLeaveAppAnonymousModePopup(linkClickListener: () -> Unit) {
    getCurrentFragment()?.let { fragment ->
        if (fragment is BaseFragment) {
            // The neutral button ends the whole task with finishAffinity, the negative button has
            // an empty callback, and link taps go to the caller's listener.
            fragment.showInfoPopupWithLink(
                resIdTitle = R.string.leave_app_popup_anonymous_title,
                resIdContent = R.string.leave_app_popup_anonymous_msg,
                negativeButtonListener = {},
                negativeButtonResId = R.string.leave_app_popup_anonymous_btn_negative,
                resIdNeutralButton = R.string.leave_app_popup_anonymous_btn_positive,
                linkListener = linkClickListener,
                neutralButtonListener = { finishAffinity() }
            )
        }
    }
}

fun MainActivity.showUserDoesntLikeAppPopup() {
    getCurrentFragment()?.let { fragment ->
        if (fragment is BaseFragment) {
            fragment.showInfoPopup(
                resIdTitle = R.string.feedback_negative_popup_title,
                contentText = getString(R.string.feedback_negative_popup_message),
                resIdNegativeButton = R.string.feedback_negative_popup_btn_yes,
                resIdNeutralButton = R.string.feedback_negative_popup_btn_no,
                negativeBtnCallBack = {
                    startSendMailIntent(
                        emailReceiver = arrayOf(getString(R.string.feedback_email_receiver)),
                        emailSubject = getString(R.string.feedback_email_subject),
                        emailText = getString(R.string.feedback_email_content)
                    )
                }
            )
        }
    }
}

fun Activity.startSendMailIntent(
    emailReceiver: Array<String>,
    emailSubject: String,
    emailText: String,
    attachment: File? = null
) {
    // A plain-text ACTION_SEND intent carries the receivers, subject and body. An optional file is
    // added as a content URI.
    val intentEmail = Intent(Intent.ACTION_SEND).apply {
        this.type = "text/plain"
        this.putExtra(Intent.EXTRA_EMAIL, emailReceiver)
        this.putExtra(Intent.EXTRA_SUBJECT, emailSubject)
        this.putExtra(Intent.EXTRA_TEXT, emailText)
        attachment?.let {
            // The authority is the package name plus ".provider". It must match a FileProvider
            // declared for the app, or getUriForFile fails.
            val exportFileUri = FileProvider.getUriForFile(
                applicationContext,
                applicationContext.packageName + ".provider",
                attachment
            )
            this.putExtra(
                Intent.EXTRA_STREAM,
                exportFileUri
            )
        }
        // The read-URI grant lets the chosen mail app open the attached content URI.
        this.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    Intent.createChooser(intentEmail, "Choose App...").run {
        // NEW_TASK is needed because the chooser is started from the application context rather
        // than an Activity. The assignment replaces all other flags on the chooser intent.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
        applicationContext?.startActivity(this)
    }
}

fun AppCompatActivity.setStatusBarAppearance(@ColorRes colorId: Int, lightMode: Boolean) {
    // Does nothing when the activity has no window.
    this.window?.let {
        setStatusBarAppearanceImpl(colorId, it, this, lightMode)
    }
}

fun DialogFragment.setStatusBarAppearance(@ColorRes colorId: Int, lightMode: Boolean) {
    // Works only while the dialog exists. Before the dialog is created, or after it is destroyed,
    // nothing happens.
    this.dialog?.let { dialog ->
        dialog.window?.let { window ->
            setStatusBarAppearanceImpl(colorId, window, requireContext(), lightMode)
        }
    }
}

private fun setStatusBarAppearanceImpl(
    @ColorRes colorId: Int,
    window: Window,
    context: Context,
    lightMode: Boolean
) {
    // The color is resolved through the given context, so themed or night resources apply.
    window.statusBarColor = ContextCompat.getColor(context, colorId)
    if (lightMode) {
        // On API 30 and above, the mask limits the change to the light-status-bar bit. Older
        // versions OR the deprecated flag into the existing visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.decorView.windowInsetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            );
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    } else {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // A value of 0 with the light-status-bar mask clears just that bit, leaving other
            // appearance bits untouched.
            window.decorView.windowInsetsController?.setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            );
        } else {
            // Setting 0 clears every system UI visibility flag, not only the light-status-bar one.
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = 0;
        }
    }
}
