/*
 * Shows a configurable popup dialog built from a PopupData passed in its arguments under the key
 * "data". onViewCreated looks up the views, reads the data, and then sets up, in order, the
 * optional custom content, cancelability, title, description and buttons, before running the
 * onReady callback. Callers add behaviour through setters. The neutral and negative button actions
 * are read when the button is clicked, but dataAction and onReady are read while the view is being
 * created, so they must be set before then. Subclasses can change the window and content handling
 * through the open methods.
 */
package de.priraria.steuerphone.ui

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import design.ColorResources
import resources.DialogResources
import extensions.hide
import extensions.setClickListener
import extensions.setFormattedText
import extensions.show
import logging.AppLogger
import popup.ContainerIds
import resources.LayoutIds
import analytics.AnalyticsTracker
import html.parseHtml

open class PopupDialogFragment : BaseFragmentDialog() {

    companion object {

        /**
         * Stores the data in the arguments bundle so it is still there when the fragment is
         * recreated; the value must be of a type that bundleOf accepts.
         */
        fun newInstance(
            data: PopupData,
        ) = PopupDialogFragment().apply {

            arguments = bundleOf(
                "data" to data,
            )
        }

    }

    /**
     * Stays null when the "data" argument is not a PopupData, and then none of the binding steps
     * in onViewCreated run.
     */
    private var popupData: PopupData? = null

    lateinit var popupContentContainer: FrameLayout
    lateinit var popupCard: CardView
    lateinit var popupTitle: TextView
    protected lateinit var popupContentDescription: TextView
    private lateinit var closeIcon: AppCompatImageView
    lateinit var popupButtonNeutral: Button
    lateinit var popupButtonNeutralSecondary: Button
    private lateinit var popupButtonNegative: Button
    private var viewBinderSet = false
    private var negativeActionSet = false

    /**
     * Invoked once, at the very end of onViewCreated, after all binding is done.
     */
    private var onReady: (() -> Unit)? = null
    /**
     * Read only while the textRes description is being bound, so setting it after the view exists
     * does not change the current text.
     */
    private var dataAction: (() -> Unit)? = null

    // Their JVM accessors are renamed: getViewBinder/setViewBinder and the negative action's pair are written below.
    @get:JvmName("viewBinderValue") @set:JvmName("viewBinderValue")
    protected var viewBinder: ((DialogFragment?, View?, Any?) -> Unit)? = null
    @get:JvmName("negativeActionValue") @set:JvmName("negativeActionValue")
    protected var negativeAction: (() -> Unit)? = null
    /**
     * Consulted only by the textRes link action; KEEP_DIALOG leaves the popup open after that
     * action runs.
     */
    var dismissMode: DismissMode = DismissMode.DISMISS

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate, before the dialog is built, so the theme applies to it.
        setStyle(STYLE_NORMAL, DialogResources.popupDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(LayoutIds.fragmentPopupDialog, container)

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // onStart runs after onViewCreated, so this colour replaces the transparent background
            // that applyWindowStyle set earlier, and dimming is switched off.
            if (isTransparentBackground()) {
                setBackgroundDrawable(
                    ColorDrawable(
                        context.resources.getColor(ColorResources.popupWindowBackground, context.theme)
                    )
                )
                setDimAmount(0f)
            }
            if (isFullScreen()) {
                setLayout(
                    WindowManager.LayoutParams.FILL_PARENT,
                    WindowManager.LayoutParams.FILL_PARENT
                )
            }
        }
    }

    open fun isFullScreen(): Boolean = true

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        bindViews(view)

        popupData = try {
            // The as? cast turns a value of any other type into null instead of throwing.
            requireArguments().get("data") as? PopupData
        } catch (e: NullPointerException) {
            AppLogger.e(e)
            null
        }

        applyWindowStyle()

        // Custom content is inflated first, so the tagged view already exists when the buttons are
        // bound.
        popupData?.apply {
            inflateContent(this)
            applyCancelable(this)
            bindTitle(this)
            bindContent(this)
            bindNeutralButtons(this)
            bindNegativeButton(this)
        }

        onReady?.invoke()
    }

    private fun bindViews(view: View) {

        popupContentContainer = view.findViewById(ContainerIds.popupContentContainer)
        popupCard = view.findViewById(ContainerIds.popupCard)
        popupTitle = view.findViewById(ContainerIds.popupTitle)
        popupContentDescription = view.findViewById(ContainerIds.popupContentDescription)

        popupButtonNeutral = view.findViewById(ContainerIds.popupButtonNeutral)
        popupButtonNeutralSecondary = view.findViewById(ContainerIds.popupButtonNeutralSecondary)
        popupButtonNegative = view.findViewById(ContainerIds.popupButtonNegative)

        closeIcon = view.findViewById(ContainerIds.closeIcon)
    }

    private fun applyWindowStyle() {
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        }

        // Clips the card's children to its outline so content does not draw past rounded corners.
        popupCard.clipToOutline = true
    }

    private fun bindTitle(data: PopupData) {
        when {
            // A string resource wins over a literal title; with neither, the title view is hidden.
            data.titleRes != null -> popupTitle.text = getString(data.titleRes!!)
            data.title != null -> popupTitle.text = data.title
            else -> popupTitle.hide()
        }
    }

    private fun bindContent(data: PopupData) {
        when {
            // Show html content
            data.htmlText != null -> {
                // Only one description branch applies, tried in this order: HTML, then spannable,
                // then resource text; LinkMovementMethod makes the links in the parsed text
                // clickable.
                popupContentDescription.text = data.htmlText.parseHtml()
                popupContentDescription.movementMethod = LinkMovementMethod.getInstance()
            }
            // Show Spannable content
            data.spannableText != null -> {
                popupContentDescription.text = data.spannableText
                popupContentDescription.gravity = Gravity.START
                popupContentDescription.movementMethod = LinkMovementMethod.getInstance()
                // A highlight colour of 0 removes the tint that is otherwise drawn behind a tapped
                // link span.
                popupContentDescription.highlightColor = 0
            }
            // Show text resource
            data.textRes != null -> {
                // With a dataAction, the resource is formatted with its args and hyperlink
                // settings, and a link tap runs the action and then dismisses unless dismissMode
                // is KEEP_DIALOG. Without one, the plain string is used and formatArgs is ignored.
                dataAction?.let { action ->
                    bindContentFormat(data, {
                        action()
                        if (dismissMode == DismissMode.DISMISS) {
                            dismiss()
                        }
                    })
                } ?: run {
                    popupContentDescription.text = getString(data.textRes!!)
                }
            }
            else -> popupContentDescription.hide()
        }
    }

    private fun bindContentFormat(data: PopupData, vararg onClickAction: () -> Unit) {
        // Does nothing when textRes is null; the click actions are passed on to setFormattedText
        // with the spread operator.
        data.textRes?.let {
            popupContentDescription.setFormattedText(
                it,
                data.formatArgs,
                *onClickAction,
                hyperlinkCaptions = data.hyperlinkCaptions,
                hyperlinkTrigger = data.hyperlinkTrigger
            )
        }
    }

    private fun bindNeutralButtons(data: PopupData) {
        if (data.showNeutralButton) {
            when {
                // Both neutral buttons get the same text; if neither text field is set, the text
                // from the layout stays.
                data.neutralButtonTextRes != null -> {
                    getString(data.neutralButtonTextRes!!).apply {
                        popupButtonNeutral.text = this
                        popupButtonNeutralSecondary.text = this
                    }
                }

                data.neutralButtonText != null -> {
                    data.neutralButtonText.apply {
                        popupButtonNeutral.text = this
                        popupButtonNeutralSecondary.text = this
                    }
                }

            }

            // Only the primary neutral button gets a listener. It passes this fragment, the tagged
            // custom content view (or null), and null as the third argument to whatever viewBinder
            // holds at click time.
            popupButtonNeutral.setClickListener {
                getViewBinder()?.invoke(this@PopupDialogFragment, findContentView(), null)
            }
        } else {
            popupButtonNeutral.hide()
        }
    }

    private fun bindNegativeButton(data: PopupData) {
        if (data.showNegativeButton) {
            when {
                data.negativeButtonTextRes != null -> popupButtonNegative.text = getString(data.negativeButtonTextRes!!)
                data.negativeButtonText != null -> popupButtonNegative.text = data.negativeButtonText
            }
            // On click the negative action runs first, then the keyboard is hidden if requested,
            // then the dialog is dismissed if requested, so the action still sees the open dialog
            // and its focused view.
            popupButtonNegative.setClickListener {
                getNegativeAction()?.invoke()
                if (data.hideKeyboardOnNegativeClick) {
                    // With a custom view, its own context and window token are used and its focus
                    // is cleared; otherwise the fragment's context is used.
                    getCustomView()?.let {
                        AnalyticsTracker.hideKeyboard(it.context, it, force = true)
                        it.clearFocus()
                    } ?: run {
                        AnalyticsTracker.hideKeyboard(context, force = true)
                    }
                }
                if (data.dismissOnNegativeClick) {
                    dismiss()
                }
            }
        } else popupButtonNegative.hide()
    }

    open fun inflateContent(data: PopupData) {
        data.contentLayoutRes?.let { resource ->
            popupContentContainer.visibility = View.VISIBLE
            // attachToRoot is false, so the container's layout params apply but the view is added
            // explicitly below.
            val view = layoutInflater.inflate(resource, popupContentContainer, false)

            // This tag is what findContentView searches for; an override that adds content without
            // it makes the neutral button pass a null view.
            view.tag = "contentContainerViewTag"

            popupContentContainer.addView(view)
        } ?: run {
            popupContentContainer.hide()
        }
    }

    private fun applyCancelable(data: PopupData) {
        // isCancelable covers the back button, and setCanceledOnTouchOutside covers taps outside
        // the card.
        isCancelable = data.cancelable
        dialog?.setCanceledOnTouchOutside(data.cancelable)

        if (data.cancelable) {
            // The close icon is shown and wired only when cancelable is true; otherwise it keeps
            // its visibility from the layout.
            closeIcon.show()
            closeIcon.setClickListener {
                dismiss()
            }
        }
    }

    //region Open getters and setters

    open fun getCustomView(): View? = null

    private fun findContentView(): View? = findViewByTag("contentContainerViewTag")

    //endregion

    //region Getters and Setters
    fun setOnReady(action: () -> Unit) {
        // Must be set before onViewCreated to take effect.
        this.onReady = action
    }

    fun setViewBinder(value: ((DialogFragment?, View?, Any?) -> Unit)?) {
        viewBinder = value
        // The flag is set even when value is null.
        viewBinderSet = true
    }

    fun getViewBinder() = viewBinder

    fun getContentContainer(): View = popupContentContainer

    fun setNegativeAction(action: (() -> Unit)?) {
        this.negativeAction = action
        negativeActionSet = true
    }

    fun getNegativeAction() = negativeAction

    /**
     * Searches only the direct children of the content container, compares tags with equals, and
     * returns the first match or null.
     */
    fun findViewByTag(tag: String): View? {
        popupContentContainer.children
            .forEach {
                if (it.tag == tag) {
                    return it
                }
            }
        return null
    }

    open fun isTransparentBackground(): Boolean = true

    fun setDataAction(value: (() -> Unit)?) {
        dataAction = value
    }

    /**
     * Controls whether the textRes link action also dismisses the popup.
     */
    enum class DismissMode {
        KEEP_DIALOG, DISMISS
    }
    //endregion

    /** The form screen's names: the main (right) button's action and the negative (left) button's. */
    fun setOnRightButtonClick(action: (DialogFragment?, View?, Any?) -> Unit) = setViewBinder(action)

    fun setOnLeftButtonClick(action: () -> Unit) = setNegativeAction(action)

    /** The main (neutral) button's click under the form screen's name; the same as [setViewBinder]. */
    var onButton1Click: ((DialogFragment?, View?, Any?) -> Unit)?
        get() = viewBinder
        set(value) = setViewBinder(value)
}
