/*
 * A full-screen dialog fragment that draws a popup from a PopupDialog stored in its arguments
 * under DATA. Once the layout is inflated, onViewCreated binds the views and clears the window
 * background. It then fills in the close icon, title, text, neutral and negative buttons and an
 * optional inflated content view, tagged so it can be found later. onStart then gives the window a
 * translucent white background and full size, and subclasses can turn off either one through the
 * two open hooks. The link listener and the doOnViewCreated action are read only once, during
 * onViewCreated, so they must be set before the view is created.
 */
package de.priraria.steuerphone2020.global.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.common.hideKeyboard
import de.priraria.steuerphone2020.global.extensions.fromHtml
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setTextAndLinkClickListeners
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible

open class PopupDialogFragment : DialogFragment() {

    /**
     * Read each time a link in resource-based text is clicked, to decide whether the dialog also
     * closes; it closes by default.
     */
    var linkListenerConfig = LinkListenerConfig.DISMISS

    companion object {

        /**
         * Marks the view inflated from contentViewResourceId, so
         * getPopupContentContainerViewContent can pick it out from the other children of the
         * container.
         */
        private const val contentContainerViewTag = "contentContainerViewTag"
        const val DATA = "data"

        fun newInstance(data: PopupDialog) =
            PopupDialogFragment().apply {
                // bundleOf accepts the value only if PopupDialog is a type a Bundle can hold, and
                // throws otherwise.
                arguments = bundleOf(DATA to data)
            }

    }

    /**
     * These lateinit views are assigned in bindViews, so reading them before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var popupContentContainer: FrameLayout
    lateinit var popupCard: CardView
    lateinit var popupTitle: TextView
    private lateinit var popupDivider: View
    protected lateinit var popupContentDescription: TextView
    lateinit var popupButtonNeutral: Button
    lateinit var popupButtonNeutralSecondary: Button
    private lateinit var popupButtonNegative: Button
    private lateinit var closeIcon: AppCompatImageView

    /**
     * Read once in setContentDescription, and used only when the text comes from
     * contentTextResourceId.
     */
    var linkListener: (() -> Unit)? = null

    private var neutralButtonListenerSet: Boolean = false
    private var negativeButtonListenerSet: Boolean = false

    /**
     * Stored by doOnViewCreated and run at the end of onViewCreated, after all content has been
     * applied.
     */
    private var onViewCreatedAction: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it is called in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    /**
     * The two-argument inflate attaches the layout to container when container is non-null, and
     * then returns container rather than the layout root.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(
            R.layout.dialogfragment_popup,
            container
        )


    override fun onStart() {
        super.onStart()

        // The window is null until the dialog exists, in which case no sizing or background is
        // applied.
        dialog?.window?.let { window: Window ->
            // background
            if (hasDimmedBackground()) {
                // This runs after setupUi's transparent background and replaces it, so the
                // transparent window remains only when hasDimmedBackground returns false.
                window.setBackgroundDrawable(
                    ColorDrawable(
                        window.context.resources.getColor(
                            R.color.white75a,
                            window.context.theme
                        )
                    )
                )
                // Setting the dim to zero stops the system's dark dim from stacking on top of the
                // white overlay.
                window.setDimAmount(0f)
            }

            // popup width
            if (isPopupWidthMatchParent()) window.setLayout(MATCH_PARENT, MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViews(view)

        // as? yields null when the stored value is not a PopupDialog, and a null dialog skips all
        // content setup below, leaving the layout defaults.
        val popupDialog: PopupDialog? =
            try {
                requireArguments()[DATA] as? PopupDialog
            } catch (e: NullPointerException) {
                null
            }

        // Runs even without data, so the window background and card clipping are always applied.
        setupUi()

        if (popupDialog != null) {
            setCloseable(popupDialog)
            setTitle(popupDialog)
            setContentDescription(popupDialog)
            setNeutralButton(popupDialog)
            setNegativeButton(popupDialog)
            addPopupContentContainerView(popupDialog)
        }

        onViewCreatedAction?.invoke()
    }

    private fun setCloseable(popupDialog: PopupDialog) {
        // isCancelable governs the back press, and setCanceledOnTouchOutside governs taps outside
        // the card. The close icon is shown only when both are allowed, and otherwise keeps its
        // layout visibility.
        isCancelable = popupDialog.isCancelable
        dialog?.setCanceledOnTouchOutside(popupDialog.isCancelable)
        if (popupDialog.isCancelable) {
            closeIcon.setToVisible()
            closeIcon.setDebounceOnClickListener { dismiss() }
        }
    }

    /**
     * Subclasses return the view holding keyboard focus so the negative button can hide the
     * keyboard from it and clear its focus. The default null falls back to hiding the keyboard
     * with the fragment context only.
     */
    open fun getCurrentlyFocusedView(): View? {
        return null
    }

    /**
     *  Gives the opportunity to add actions after the view has been created,
     *  so the view objects can be accessed in the given action.
     */
    fun doOnViewCreated(action: (() -> Unit)) {
        this.onViewCreatedAction = action
    }

    /**
     * Inflating with attachToRoot false still applies the container's layout params, and the view
     * is then added by hand so it can be tagged first. Without a resource id the container is
     * hidden.
     */
    open fun addPopupContentContainerView(data: PopupDialog) {
        data.contentViewResourceId?.let { contentViewResourceId ->
            popupContentContainer.visibility = VISIBLE
            layoutInflater.inflate(
                contentViewResourceId,
                popupContentContainer,
                false
            ).apply {
                tag = contentContainerViewTag
                popupContentContainer.addView(this)
            }
        } ?: popupContentContainer.setToGone()
    }

    /**
     * Return the view passed with the PopupDialog.contentViewResourceId
     */
    private fun getPopupContentContainerViewContent(): View? {
        return getPopupContentContainerViewContentByTag(contentContainerViewTag)
    }

    /**
     * Return the child of the content container with the given tag
     */
    fun getPopupContentContainerViewContentByTag(tag: String): View? {
        // Returns the first child whose tag equals the argument; equality is by content, so any
        // equal String matches.
        popupContentContainer.children.forEach { contentView: View ->
            if (contentView.tag == tag) return contentView
        }
        return null
    }

    /**
     *  Return the content container view.
     */
    fun getPopupContentContainer(): ViewGroup {
        return this.popupContentContainer
    }

    // VIEWS

    private fun bindViews(view: View) {
        popupContentContainer = view.findViewById(R.id.popupContentContainer)
        popupCard = view.findViewById(R.id.popupCard)
        popupTitle = view.findViewById(R.id.popup_title)
        popupDivider = view.findViewById(R.id.popup_divider)
        popupContentDescription = view.findViewById(R.id.popupContentDescription)
        popupButtonNeutral = view.findViewById(R.id.popup_button_neutral)
        popupButtonNeutralSecondary = view.findViewById(R.id.popupButtonNeutralSecondary)
        popupButtonNegative = view.findViewById(R.id.popup_button_negative)
        closeIcon = view.findViewById(R.id.close_icon)
    }

    private fun setupUi() {
        // background is replaced on the window instead of the inflated view
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Clipping to the outline keeps children from drawing past the card's rounded corners.
        popupCard.setClipToOutline(true)
    }

    private fun setTitle(data: PopupDialog) {
        // A title resource id wins over titleText. When neither is set, the title and its divider
        // are hidden together.
        when {
            data.title != null -> popupTitle.text = getString(data.title!!)
            data.titleText != null -> popupTitle.text = data.titleText
            else -> {
                popupTitle.setToGone()
                popupDivider.setToGone()
            }
        }
    }

    private fun setContentDescription(data: PopupDialog) {
        // Text sources are checked in a fixed order: HTML text first, then the spannable, then the
        // resource id. LinkMovementMethod makes the links in the first two clickable.
        if (data.contentText != null) {
            popupContentDescription.text = data.contentText.fromHtml(context)
            popupContentDescription.movementMethod = LinkMovementMethod.getInstance()
        } else if (data.contentTextSpannable != null) {
            popupContentDescription.text = data.contentTextSpannable
            popupContentDescription.gravity = Gravity.START
            popupContentDescription.movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight stops a tapped span from flashing a colour.
            popupContentDescription.highlightColor = Color.TRANSPARENT
        } else if (data.contentTextResourceId != null) {
            // The local copy captures the listener as it is now and allows the smart cast inside
            // the lambda.
            val listener = linkListener
            // Each link click runs the listener first, then dismisses unless linkListenerConfig is
            // KEEP_DIALOG at click time. With no listener, the resource text is shown plainly,
            // without link handling.
            if (listener != null) setLinkListener(data, {
                listener.invoke()
                if (linkListenerConfig == LinkListenerConfig.DISMISS) {
                    dismiss()
                }
            })
            else popupContentDescription.text = getString(data.contentTextResourceId!!)
        } else {
            popupContentDescription.setToGone()
        }
    }

    /**
     * Passes the resource text together with the data's tag and replacement lists on to the
     * extension, which handles substitution and per-link listeners.
     */
    private fun setLinkListener(data: PopupDialog, vararg listeners: () -> Unit) =
        popupContentDescription.setTextAndLinkClickListeners(
            data.contentTextResourceId!!,
            true,
            *listeners,
            tagsToReplace = data.linkListenerTagsToReplace,
            replacements = data.linkListenerReplacements
        )

    /**
     * Both neutral buttons get the same text, but only the primary one gets the click handler or
     * is hidden here. When no text is given, the layout's own text stays.
     */
    private fun setNeutralButton(data: PopupDialog) {
        // button visibility
        if (data.hasNeutralButton) {
            // text
            if (data.neutralButtonTextResId != null) {
                popupButtonNeutral.text = getString(data.neutralButtonTextResId!!)
                popupButtonNeutralSecondary.text = getString(data.neutralButtonTextResId!!)
            } else if (data.neutralButtonText != null) {
                popupButtonNeutral.text = data.neutralButtonText
                popupButtonNeutralSecondary.text = data.neutralButtonText
            }
            // logic
            popupButtonNeutral.setDebounceOnClickListener {
                // The handler receives this fragment, the tagged content view or null, and null as
                // its third argument. It does not dismiss, so the listener must close the dialog
                // itself if needed.
                neutralButtonListener?.invoke(
                    this,
                    getPopupContentContainerViewContent(),
                    null
                )
            }
        } else {
            popupButtonNeutral.setToGone()
        }
    }

    private fun setNegativeButton(data: PopupDialog) {
        // button visibility
        if (data.hasNegativeButton) {
            // text
            if (data.negativeButtonTextResId != null) popupButtonNegative.text =
                getString(data.negativeButtonTextResId!!) else if (data.negativeButtonText != null) popupButtonNegative.text =
                data.negativeButtonText
            // logic
            popupButtonNegative.setDebounceOnClickListener {
                // The listener runs before the keyboard is hidden and before any dismiss, so it
                // can still read focused input.
                negativeButtonListener?.invoke()
                if (data.hideKeyboardOnNegativeButtonClicked) {
                    getCurrentlyFocusedView()?.let {
                        hideKeyboard(it.context, it, toggle = true)
                        it.clearFocus()
                    } ?: hideKeyboard(requireContext(), toggle = true)
                }
                if (data.dismissOnNegativeButtonClicked) dismiss()
            }
        } else {
            popupButtonNegative.setToGone()
        }
    }

    /**
        This can be overridden be derived classes to have another different behavior
        when dimming the background
     */
    open fun hasDimmedBackground(): Boolean = true

    /**
        This can be overridden be derived classes to have another different behavior
        when setting the popup width
     */
    open fun isPopupWidthMatchParent(): Boolean = true

    // PROPERTIES

    var neutralButtonListener: ((DialogFragment, View?, Any?) -> Unit)? = null
        /**
         * The JvmNames keep the property accessors from clashing with the explicit
         * getNeutralButtonListener and setNeutralButtonListener functions below, which have the
         * same JVM signatures.
         */
        @JvmName("neutralButtonListenerValue") get
        @JvmName("assignNeutralButtonListener") set(neutralButtonListener) {
            field = neutralButtonListener
            // Every assignment, including null, marks the listener as set.
            neutralButtonListenerSet = true
        }

    var negativeButtonListener: (() -> Unit)? = null
        @JvmName("negativeButtonListenerValue") get
        @JvmName("assignNegativeButtonListener") set(negativeButtonListener) {
            field = negativeButtonListener
            negativeButtonListenerSet = true
        }

    /**
     * The listeners can also be read and set through these accessor functions.
     */
    fun getNeutralButtonListener(): ((DialogFragment, View?, Any?) -> Unit)? = neutralButtonListener

    /**
     * Goes through the property setter, so the set flag is updated as well.
     */
    fun setNeutralButtonListener(neutralButtonListener: ((DialogFragment, View?, Any?) -> Unit)?) {
        this.neutralButtonListener = neutralButtonListener
    }

    fun setNegativeButtonListener(negativeButtonListener: (() -> Unit)?) {
        this.negativeButtonListener = negativeButtonListener
    }

    /**
     * KEEP_DIALOG leaves the popup open after a link listener runs, and DISMISS closes it.
     */
    enum class LinkListenerConfig {
        KEEP_DIALOG, DISMISS
    }

}
