package de.priraria.steuerphone.dialogfragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import logging.CrashlyticsLogger

/**
 * Base class for dialog fragments: reports itself to [DialogFragmentStack] while it is shown
 * and stores its tag as the last shown popup in the crash logs.
 */
@AndroidEntryPoint(DialogFragment::class)
abstract class BaseFragmentDialog : Hilt_BaseFragmentDialog() {

    @Inject
    lateinit var crashlyticsLogger: CrashlyticsLogger

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DialogFragmentStack.onDialogCreated(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logLastPopup()
    }

    /**
     * Subclasses that override this must call super, or the popup key is not set.
     */
    @CallSuper
    open fun logLastPopup() {
        // A missing tag is stored as fallback text, so the key is always overwritten and never
        // keeps the previous popup's tag.
        crashlyticsLogger.setCustomKey("last_popup", tag ?: "no classname tag set")
    }

    private var onDismissListener: (() -> Unit)? = null

    /** Runs each time the dialog closes, however it is closed. */
    fun setOnDismissListener(listener: () -> Unit) {
        onDismissListener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        DialogFragmentStack.onDialogDismissed(this)
        onDismissListener?.invoke()
    }

    protected fun setDecorFitsSystemWindows(fitsSystem: Boolean) {
        // Does nothing while the fragment has no activity.
        activity?.let {
            WindowCompat.setDecorFitsSystemWindows(it.window, fitsSystem)
        }
    }
}
