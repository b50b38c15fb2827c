/*
 * Extension helpers that let fragments show popup dialogs, check runtime permissions, hand PDFs
 * and links to other apps, build hint popup windows, read screen sizes and open a date picker.
 * Each dialog helper fills a PopupDialogBuilder, calls create(), wraps the result in a dialog
 * fragment, attaches button callbacks and shows it on the parent fragment manager. These dialog
 * helpers do nothing while the fragment is not added, so a call after detach is dropped silently.
 * The hint popup helpers are used in sequence: inflate the view, set up its button, wrap it in a
 * PopupWindow, then show it at a vertical offset.
 */
package de.priraria.steuerphone2020.global.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.view.DatePickerArgs
import de.priraria.steuerphone2020.feature.dialog_input.view.DatePickerFragment
import de.priraria.steuerphone2020.feature.dialog_input.view.DatePickerListener
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.PopupThemeCompletedFragment
import de.priraria.steuerphone2020.global.view.BaseActivity
import de.priraria.steuerphone2020.global.view.PopupDialogBuilder
import de.priraria.steuerphone2020.global.view.PopupDialogFragment

import java.io.File
import java.util.Date

/**
 * Request code that can be passed as request to checkPermissionWithRequestThenDo so the permission
 * result callback can tell this request apart.
 */
const val REQUEST_WRITE_EXTERNAL = 1

fun Fragment.showInfoPopup(
    resIdTitle: Int?,
    resIdContent: Int,
    resIdNeutralButton: Int = R.string.ok
) {
    // parentFragmentManager throws when the fragment has no manager, so the isAdded check must
    // come first.
    if(this.isAdded) {
        val fragmentManager: FragmentManager = this.parentFragmentManager
        val dialog = with(PopupDialogBuilder()) {
            // Inside apply, this is the Int id, so setTitle receives the resource id; a null title
            // leaves the builder without one.
            resIdTitle?.apply { setTitle(this) }
            setContentTextResourceId(resIdContent)
            setNeutralButtonText(resIdNeutralButton)
            create()
        }
        // Inside apply, tag is the new dialog fragment's own tag, which is still null before it is
        // shown.
        PopupDialogFragment.newInstance(dialog).apply {
            setNeutralButtonListener { dialog, _, _ -> dialog?.dismiss() }
            show(fragmentManager, tag)
        }
    }
}

/**
 * Shows a popup whose links are styled as primary; tapping a link runs linkListener, and
 * linkListenerConfig (DISMISS by default) is handed to the fragment along with it.
 */
fun Fragment.showInfoPopupWithLink(
    resIdTitle: Int,
    resIdContent: Int? = null,
    contenText: String? = null,
    resIdNeutralButton: Int = R.string.ok,
    negativeButtonResId: Int? = null,
    linkListener: () -> Unit,
    neutralButtonListener: (() -> Unit)? = null,
    negativeButtonListener: (() -> Unit)? = null,
    linkListenerConfig: PopupDialogFragment.LinkListenerConfig = PopupDialogFragment.LinkListenerConfig.DISMISS,
    linkListenerTagsToReplace: List<String>? = null,
    linkListenerTagReplacements: List<String>? = null
) {
    if(this.isAdded) {
        val fragmentManager: FragmentManager = this.parentFragmentManager
        val dialog = with(PopupDialogBuilder()) {
            setTitle(resIdTitle)
            resIdContent?.apply { setContentTextResourceId(this) }
            setContentText(contenText)
            setNeutralButtonText(resIdNeutralButton)
            setNegativeButtonText(negativeButtonResId)
            setLinksArePrimary(true)
            linkListenerTagsToReplace?.apply { setLinkListenerTagsToReplace(this) }
            linkListenerTagReplacements?.apply { setLinkListenerTagReplacements(this) }
            create()
        }
        PopupDialogFragment.newInstance(dialog).apply {
            setNeutralButtonListener { dialog, _, _ ->
                dialog?.dismiss()
                neutralButtonListener?.let { it() }
            }
            // Unlike the neutral button, the negative listener does not dismiss the dialog; it
            // only runs the callback.
            setNegativeButtonListener {
                negativeButtonListener?.let { it() }
            }
            this.linkListener = linkListener
            this.linkListenerConfig = linkListenerConfig
            show(fragmentManager, tag)
        }
    }
}

/**
 * Text-based overload: the title is required, and both the plain and the spannable content are
 * handed to the builder, each possibly null.
 */
fun Fragment.showInfoPopup(
    resIdTitle: Int,
    contentText: String? = null,
    contentTextSpannable: CharSequence? = null,
    resIdNeutralButton: Int = R.string.ok,
    resIdNegativeButton: Int? = null,
    neutralBtnCallBack: (() -> Unit)? = null,
    negativeBtnCallBack: (() -> Unit)? = null
) {
    if(this.isAdded) {
        val fragmentManager: FragmentManager = this.parentFragmentManager
        val dialog = with(PopupDialogBuilder()) {
            setTitle(resIdTitle)
            setContentText(contentText)
            setContentText(contentTextSpannable)
            setNeutralButtonText(resIdNeutralButton)
            setNegativeButtonText(resIdNegativeButton)
            create()
        }
        PopupDialogFragment.newInstance(dialog).apply {
            setNegativeButtonListener { negativeBtnCallBack?.let { it() } }
            setNeutralButtonListener { dialog, _, _ ->
                dialog?.dismiss()
                neutralBtnCallBack?.let { it() }
            }
            show(fragmentManager, tag)
        }
    }
}

/**
 * Uses PopupThemeCompletedFragment instead of PopupDialogFragment; both buttons close it before
 * running their callback.
 */
fun Fragment.showThemeCompletedPopup(
    title: String,
    contentText: String,
    neutralButtonText: String,
    negativeButtonText: String,
    neutralButtonListener: (() -> Unit)? = null,
    negativeButtonListener: (() -> Unit)? = null
) {
    if(this.isAdded) {
        val fragmentManager: FragmentManager = this.parentFragmentManager
        val dialog = with(PopupDialogBuilder()) {
            setTitle(title)
            setContentText(contentText)
            setNeutralButtonText(neutralButtonText)
            setNegativeButtonText(negativeButtonText)
            create()
        }
        PopupThemeCompletedFragment.newInstance(dialog).apply {
            // dismiss() here is the fragment's own, so the dialog argument passed to the listener
            // is not needed.
            setNeutralButtonListener { _, _, _ ->
                dismiss()
                neutralButtonListener?.let { it() }
            }
            setNegativeButtonListener {
                dismiss()
                negativeButtonListener?.let { it() }
            }
            show(fragmentManager, tag)
        }
    }
}

/**
 * An Int content id makes this call resolve to the first showInfoPopup overload.
 */
fun Fragment.showErrorPopup(resIdTitle: Int, resIdContent: Int, resIdNeutralButton: Int = R.string.ok) {
    showInfoPopup(resIdTitle,resIdContent,resIdNeutralButton)
}

/**
 * Runs function at once only if the permission is already granted; otherwise it just requests the
 * permission and function does not run here, so the caller has to run it again from the result
 * callback with the same request code. Nothing happens while context or activity is null.
 */
fun Fragment.checkPermissionWithRequestThenDo(permission: String, request: Int, function: () -> Unit) {
    val context = this.context
    val activity = this.activity

    if (context != null && activity != null) {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(permission), request)
        } else {
            function()
        }
    }
}

/**
 * Never requests anything; without the permission function is skipped.
 */
fun Fragment.ifPermissionThenDo(permission: String, function: () -> Unit) {
    val context = this.context
    val activity = this.activity

    if (context != null && activity != null) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            function()
        }
    }
}

/**
 * The authority is the package name plus ".provider", for example com.example.app.provider, and it
 * must match a FileProvider declared with a path covering pdfFile, otherwise getUriForFile throws
 * IllegalArgumentException. requireContext throws when detached.
 */
fun Fragment.openPdfWithOtherActivity(pdfFile: File) {
    val intent = Intent(Intent.ACTION_VIEW)
    val file: File = pdfFile
    val uri = FileProvider.getUriForFile(requireContext(), requireContext().applicationContext.packageName + ".provider", file)
    intent.setDataAndType(uri, "application/pdf")
    // NO_HISTORY keeps the viewer out of the back stack, and the read grant lets the chosen app
    // open the content URI.
    intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    val chooserIntent = Intent.createChooser(intent, getString(R.string.open_pdf))
    this.context?.startActivity(chooserIntent)
}

/**
 * Hands the link to whatever app handles ACTION_VIEW for its scheme; when the fragment is
 * detached, context is null and nothing starts.
 */
fun Fragment.openExternalBrowser(link: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = link.toUri()
    this.context?.startActivity(intent)
}

/**
 * Opens the URL in a Custom Tab whose toolbar uses colorPrimaryDark and which shows the page
 * title.
 */
fun openChromeCustomTab(context: Context, url: String) {
    val customTabsIntent = with(CustomTabsIntent.Builder()) {
        setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
        setShowTitle(true)
        build()
    }
    customTabsIntent.launchUrl(context, url.toUri())
}

fun Fragment.openAppInPlayStore() {
    val packageName = this.context?.packageName
    packageName?.let {
        // Needs an app that handles market links; without one nothing opens.
        val intent = Intent(Intent.ACTION_VIEW, "market://details?id=$it".toUri())
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // no store on the device
        }
    }
}

fun Fragment.inflateHintPopupView(): View? {
    // A null root means the root element's layout params are ignored; null is returned if the
    // inflater lookup yields null.
    val layoutInflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
    return layoutInflater?.inflate(R.layout.container_popup_hint, null)
}

fun Fragment.showHintPopupWindow(popupWindow: PopupWindow, yLocation: Int) {
    // With CENTER gravity, yLocation offsets from the window centre: -200 places the popup 200 px
    // above centre, 0 centres it.
    popupWindow.showAtLocation(this.view, Gravity.CENTER, 0, yLocation)
}

/**
 * Makes the hint button visible, sets its text from positiveButtonText and routes debounced clicks
 * to the optional callback.
 */
fun Fragment.setUpHintPopupButton(popupView: View?, positiveButtonText: Int, positiveButtonClickListener: (() -> Unit)? = null) {
    val popupButton = popupView?.findViewById<Button>(R.id.popup_button_positive)

    popupButton?.apply {
        setToVisible()
        text = getString(positiveButtonText)
        setDebounceOnClickListener { positiveButtonClickListener?.invoke() }
    }
}

fun getHintPopupWindow(popupView: View?): PopupWindow {
    return with(PopupWindow(popupView)) {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
        // Taps on the content view that no child consumes close the popup.
        contentView.setOnClickListener { dismiss() }
        this
    }
}

fun Fragment.getDisplayHeight(): Int {
    // Precondition: the fragment is attached to a BaseActivity; otherwise this cast throws.
    return (activity as BaseActivity).displayHeight
}

fun Fragment.getKeyboardHeight(): Int {
    return (activity as BaseActivity).keyboardHeight
}

fun FragmentManager.showDatePickerDialog(
    datePattern: String?,
    minDate: Date,
    maxDate: Date,
    defaultDate: Date,
    hasValue: Boolean,
    listener: DatePickerListener
) {
    // A null pattern becomes an empty string.
    val args = DatePickerArgs(datePattern.orEmpty(), minDate, maxDate, defaultDate, hasValue)
    DatePickerFragment.newInstance(args).apply {
        setListener(listener)
        // The dialog is shown under the literal tag "javaClass".
        show(this@showDatePickerDialog, "javaClass")
    }
}

fun Fragment.getDrawable(resId: Int): Drawable {
    // Passing a null theme means theme attributes inside the drawable are not resolved.
    return resources.getDrawable(resId, null)
}

@Suppress("DEPRECATION")
fun Fragment.getDisplayWidthCompat(): Int? {
    // From API 30 the window bounds are used and the result is null without an activity; older
    // versions use the display metrics, which stay 0 wide when activity is null.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        activity?.windowManager?.currentWindowMetrics?.bounds?.width()
    } else {
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        displayMetrics.widthPixels
    }
}
