/*
 * A full-screen dialog base for the tax-retrieval flow that shows a DialogInputFragment in a child
 * container. Subclasses supply dependency injection, UI observation, the back, close and next
 * handling, and the ComingFrom value. onCreate injects dependencies first. onViewCreated then sets
 * the window animation and transparent background, wires the views and starts observing. While
 * resumed, a layout listener reports the keyboard height to the host activity. Every close goes
 * through dismissPopup, which dismisses the dialog and then passes two flags to the registered
 * close listener.
 */
package de.priraria.steuerphone2020.feature.steuerabruf.view

import android.app.Dialog
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputFragment
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputFragmentArgs
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setStatusBarAppearance
import de.priraria.steuerphone2020.global.extensions.setToInvisible
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.view.KeyboardHeightObserver

abstract class BaseSteuerabrufPopup : DialogFragment() {

    /**
     * The first argument is resetCash and the second is loadDocumentsAfterClose. While this is
     * null, dismissing notifies no one.
     */
    private var closeListener: ((Boolean, Boolean) -> Unit)? = null
    /**
     * One instance lives for the whole popup and is reused on every loadDialogInputFragment call.
     */
    protected val dialogInputFragment: DialogInputFragment = DialogInputFragment()
    /**
     * Assigned in initViews, so calling toggleBackIcon before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var backBtn: AppCompatImageView

    abstract fun injectDependencies()
    abstract fun observeUI()
    abstract fun onBackClicked()
    abstract fun onCloseClicked()
    abstract fun onNextClicked()
    abstract fun getComingFrom(): ComingFrom

    override fun getTheme(): Int {
        return R.style.FullScreenPopupFragmentStyle
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Overrides system back: while the input fragment is visible, the subclass handles it;
        // otherwise the popup closes without reset or document reload.
        return object : Dialog(requireActivity(), theme) {
            override fun onBackPressed() {
                if (dialogInputFragment.isVisible)
                    onBackPress()
                else
                    dismissPopup(resetCash = false, loadDocumentsAfterClose = false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the view exists, so observeUI in onViewCreated can use whatever was
        // injected.
        injectDependencies()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_steuerabruf, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.PopupDialogAnimation

        setStatusBarAppearance(R.color.buhl_blue, false)

        setupUi()

        // initViews must run before observeUI so that backBtn is set by the time observers call
        // toggleBackIcon.
        initViews(view = view)

        observeUI()
    }

    override fun onResume() {
        super.onResume()
        // Added on resume and removed on pause, so the height is measured only while the popup is
        // in front and the listener is never registered twice.
        view?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onPause() {
        super.onPause()
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    fun setCloseListener(closeListener: (Boolean, Boolean) -> Unit) {
        this.closeListener = closeListener
    }

    private fun setupUi() {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    open fun initViews(view: View) {
        backBtn = view.findViewById(R.id.abruf_back_button)
        val headerView: AppCompatImageView = view.findViewById(R.id.oval_header)
        val closeBtn: AppCompatImageView = view.findViewById(R.id.abruf_close_button)
        val logoView: AppCompatImageView = view.findViewById(R.id.abruf_logo)

        backBtn.setDebounceOnClickListener {
            onBackPress()
        }

        // Unlike system back, closing from outside the input fragment resets and reloads
        // documents.
        closeBtn.setDebounceOnClickListener {
            if (dialogInputFragment.isVisible)
                onCloseClicked()
            else
                dismissPopup(resetCash = true, loadDocumentsAfterClose = true)
        }

        // Raised after layout so these header views draw above their later-added siblings.
        headerView.bringToFront()
        backBtn.bringToFront()
        closeBtn.bringToFront()
        logoView.bringToFront()
    }

    private fun onBackPress() {
        onBackClicked()
    }

    /**
     * Calculates the keyboard height and passes it to the container activity
     */
    private val globalLayoutListener = object :
        ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val screenSize = Point()
            activity?.windowManager?.defaultDisplay?.getSize(screenSize)

            val rect = Rect()
            view?.getWindowVisibleDisplayFrame(rect)

            // For example, a screen height of 2000 and a visible frame bottom of 1200 give 800.
            val keyboardHeight = screenSize.y - rect.bottom
            (activity as? KeyboardHeightObserver)?.onKeyboardHeightChanged(keyboardHeight)
        }
    }

    protected fun toggleBackIcon(show: Boolean) {
        if (show)
            backBtn.setToVisible()
        else
            backBtn.setToInvisible()
    }

    protected fun loadDialogInputFragment(dialogPath: String) {
        // The last page advances through onNextClicked; any other page is routed to
        // onCloseClicked.
        dialogInputFragment.setOnSteuerAbrufNextClickListener { isLastPage ->
            if (isLastPage) {
                onNextClicked()
            } else {
                onCloseClicked()
            }
        }

        // The parent path and title are passed empty; only the path and ComingFrom vary.
        dialogInputFragment.arguments = DialogInputFragmentArgs(
            dialogPath = dialogPath,
            parentDialogPath = "",
            dialogTitle = "",
            comingFrom = getComingFrom()
        ).toBundle()

        // Because of addToBackStack, each load pushes an entry on the child back stack.
        childFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, dialogInputFragment).addToBackStack(null)
            .commit()
    }

    protected fun getDialogPathFromArgs(): String {
        // Returns "" when the popup has no arguments bundle.
        return arguments?.let { it.getString(DIALOG_PATH) as String } ?: ""
    }

    fun dismissPopup(resetCash: Boolean, loadDocumentsAfterClose: Boolean = false) {
        // Clears the child's toolbar state before dismissing. The listener runs after dismiss(),
        // so it sees the popup already closing.
        dialogInputFragment.setToolbarTitle("")
        dialogInputFragment.hideToolbarUpButton()

        dismiss()
        closeListener?.invoke(resetCash, loadDocumentsAfterClose)
    }

    companion object {
        /**
         * Key under which the dialog path is read from the popup's arguments.
         */
        const val DIALOG_PATH = "dialogPath"
    }

}
