/*
 * Base for popups that host a dialog input fragment in a container below a header with close and
 * delete buttons. Subclasses supply the origin, the content setup and the hooks for back and for
 * the input being shown or hidden. onViewCreated records the toolbar of the screen below, wires
 * the header and then calls setupContent. While the popup is resumed, a global layout listener
 * measures the keyboard height and passes it to the input fragment's view. Closing goes through
 * dismissPopup, which restores the recorded toolbar, dismisses and then reports two flags to the
 * close listener.
 */
package de.priraria.steuerphone.feature.steuerabruf.view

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
import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import de.priraria.steuerphone.feature.dialogInput.view.DialogInputFragment
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom
import screen.DialogInputFragmentArgs
import screen.toBundle
import resources.LayoutResources
import resources.ResourceIds
import js.AttributeKeys
import js.DialogResources
import logging.AppLogger
import kotlin.UninitializedPropertyAccessException
import os.KeyboardHeightListener
import qf.getDisplaySize
import extensions.setClickListener
import statusbar.setStatusBarColor
import yn.isKeyboardVisible
import yn.setConstraints
import javax.inject.Inject
import toolbar.ToolbarRepository
import toolbar.ToolbarUiState

internal abstract class BaseSteuerabrufPopup : BaseFragmentDialog(), KeyboardHeightListener {

    companion object

    /**
     * Stays null until setCloseListener is called, and is invoked only from dismissPopup, after
     * dismiss().
     */
    private var closeListener: ((resetCash: Boolean, loadDocumentsAfterClose: Boolean) -> Unit)? =
        null

    // The property's own setter has this JVM name; the function takes another.
    @JvmName("setOnCloseListener")
    fun setCloseListener(closeListener: (resetCash: Boolean, loadDocumentsAfterClose: Boolean) -> Unit) {
        this.closeListener = closeListener
    }

    /** The main toolbar, which the popup's form page sets. */
    @Inject
    lateinit var toolbarRepository: ToolbarRepository

    /** The toolbar of the screen below, which the popup's form page replaces while it shows. */
    private var toolbarBelow: ToolbarUiState = ToolbarUiState.Default

    override fun getTheme(): Int = DialogResources.popupTheme

    protected lateinit var header: AppCompatImageView

    // A present argument bundle without "dialogPath" fails the cast
    protected val dialogPath: String
        get() = arguments?.let { it.getString("dialogPath") as String } ?: ""

    /**
     * A single input fragment per popup, created with it; each loadDialogInputFragment call gives
     * it new arguments and places it again.
     */
    protected val inputFragment: DialogInputFragment = DialogInputFragment()

    open fun setupHeaderViews(view: View) {
        header = view.findViewById(ResourceIds.header)
        val closeButton = view.findViewById<AppCompatImageView>(ResourceIds.closeButton)
        val deleteContentButton = view.findViewById<AppCompatImageView>(ResourceIds.deleteContentButton)

        // With the input visible, the close button only leaves the input through the subclass
        // hook; otherwise it closes with both flags true, unlike the system back press, which
        // closes with both false.
        closeButton.setClickListener {
            if (inputFragment.isVisible) {
                onDialogInputHidden()
            } else {
                dismissPopup(resetCash = true, loadDocumentsAfterClose = true)
            }
        }

        // Raised above the other children so that the header and its buttons draw over the input
        // container.
        header.bringToFront()
        closeButton.bringToFront()
        deleteContentButton.bringToFront()
    }

    protected fun loadDialogInputFragment(dialogPath: String, isAstOpen: Boolean? = null) {
        // The input fragment reports true to run the shown hook and false to run the hidden hook.
        inputFragment.setNextClickListener { isVisible ->
            if (isVisible) {
                onDialogInputShown()
            } else {
                onDialogInputHidden()
            }
        }

        val dialogInputAdapter = DialogInputFragmentArgs(
            dialogPath = dialogPath,
            title = "",
            comingFrom = comingFrom,
        )
        // A null isAstOpen is stored as false, so the bundle always holds the key.
        val arguments = dialogInputAdapter.toBundle().apply { putBoolean("isAstOpen", isAstOpen ?: false) }
        inputFragment.arguments = arguments

        // Added to the back stack, so the placement can be popped again.
        childFragmentManager.beginTransaction()
            .replace(ResourceIds.dialogInputContainer, inputFragment)
            .addToBackStack(null)
            .commit()
    }

    abstract val comingFrom: ComingFrom
    abstract fun setupContent()
    abstract fun onBackPressedAction()
    abstract fun onDialogInputShown()
    abstract fun onDialogInputHidden()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        object : Dialog(requireActivity(), theme) {
            // With the input visible, back is passed to the subclass's onBackPressedAction;
            // otherwise the popup closes without resetting and without reloading documents.
            override fun onBackPressed() {
                if (inputFragment.isVisible) {
                    onBackRequested()
                } else {
                    dismissPopup(resetCash = false, loadDocumentsAfterClose = false)
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(LayoutResources.baseSteuerabrufPopup, container)

    override fun onKeyboardHeightChanged(height: Int) {
        // If the input fragment throws UninitializedPropertyAccessException, the error is logged
        // and this keyboard change is ignored.
        try {
            inputFragment.getViewToShowWhenKeyboardVisible()?.apply {
                setConstraints(height)
                // Any positive height counts as a visible keyboard; zero or less counts as hidden.
                isKeyboardVisible = height > 0
            }
        } catch (e: UninitializedPropertyAccessException) {
            AppLogger.e(e.message)
        }
    }

    override fun onPause() {
        super.onPause()
        // Removing the same listener instance added in onResume keeps keyboard tracking limited to
        // the resumed state.
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
    }

    override fun onResume() {
        super.onResume()
        view?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        updateKeyboardHeight()
    }

    // The keyboard height is the part of the screen below the visible window frame
    private fun updateKeyboardHeight() {
        val screenSize =
            activity?.windowManager?.getDisplaySize() ?: Point()
        val rectangle = Rect()
        view?.getWindowVisibleDisplayFrame(rectangle)
        // For example, a screen 2000 px high with the visible frame ending at 1400 px gives a
        // keyboard height of 600.
        onKeyboardHeightChanged(screenSize.y - rectangle.bottom)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.attributes?.windowAnimations = DialogResources.popupAnimation
        setStatusBarColor(AttributeKeys.popupBackground, false)

        clearWindowBackground()
        // Recorded before setupContent runs, so it holds the toolbar as it was before the form
        // page changes it.
        toolbarBelow = toolbarRepository.last
        setupHeaderViews(view)
        setupContent()
    }

    private fun clearWindowBackground() {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun onBackRequested() {
        onBackPressedAction()
    }

    fun dismissPopup(resetCash: Boolean, loadDocumentsAfterClose: Boolean = false) {
        // The form page's title and the loading mode's hidden items leave the toolbar first: the screen below shows its
        // own again, as before the popup opened.
        toolbarRepository.update(toolbarBelow)
        dismiss()
        // Called after dismiss(), so the listener sees the popup already closing.
        closeListener?.invoke(resetCash, loadDocumentsAfterClose)
    }
}
