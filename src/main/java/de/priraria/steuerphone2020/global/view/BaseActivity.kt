/*
 * Base screen that sets up window behaviour, keyboard tracking, a progress dialog, a dim dialog
 * and intent-extra helpers. onCreate sets the soft input mode and cutout mode, then creates both
 * dialogs; show and hide calls rely on them existing, and the try blocks catch the exception
 * thrown if they are used earlier. Each onResume builds a fresh HeightProvider and onPause closes
 * it, so keyboard height reports reach onKeyboardHeightChanged only while resumed. Those reports,
 * and exceptions emitted by an injected view model, are forwarded to the current fragment when it
 * is a BaseFragment.
 */
package de.priraria.steuerphone2020.global.view

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.BaseApplication
import de.priraria.steuerphone2020.global.common.hideKeyboard
import de.priraria.steuerphone2020.global.contract.IBaseViewModel
import de.priraria.steuerphone2020.global.extensions.getCurrentFragment
import de.priraria.steuerphone2020.global.extensions.getDisplayWidthAndHeight
import de.priraria.steuerphone2020.global.extensions.handleViewVisibilityOnKeyboard
import de.priraria.steuerphone2020.global.model.Anonymous
import de.priraria.steuerphone2020.global.model.BuhlException
import de.priraria.steuerphone2020.global.model.ProgressExplanationModel
import java.util.ArrayList
import kotlin.reflect.KClass
import timber.log.Timber

abstract class BaseActivity : AppCompatActivity(), KeyboardHeightObserver {

    abstract val activityRootView: View?
    open val softInputMode: Int
        get() = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
    open val viewToShowWhenKeyboardVisible: View?
        get() = null

    lateinit private var progressBarDialog: ProgressBarDialog
    lateinit private var dimBackgroundDialog: DimBackgroundDialog

    /**
     * Non-null only between onResume and onPause.
     */
    private var keyboardHeightProvider: HeightProvider? = null
    var keyboardHeight: Int = 0
    var keyboardVisible: Boolean = false

    /**
     * Computed once, on first access, from the second value of the display size.
     */
    val displayHeight: Int by lazy { getDisplayWidthAndHeight().second.toInt() }

    val baseApplication: BaseApplication?
        get() = application as? BaseApplication

    companion object {
        const val BUNDLE_IS_FROM_ON_BOARDING_KEY = "content_key_is_from_on_boarding"
        const val BUNDLE_CONTENT_KEY = "content_key"
        const val BUNDLE_DIALOG_TO_OPEN_KEY = "bundle_dialog_to_open_ley"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.setSoftInputMode(softInputMode)
        // Handles android p cutouts
        val attributes = window.attributes
        // Greater than O_MR1 means API 28 or higher, where the cutout mode attribute exists; NEVER
        // keeps the window out of the cutout area.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1)
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER

        progressBarDialog = ProgressBarDialog(this)
        dimBackgroundDialog = DimBackgroundDialog(this)
    }

    override fun onResume() {
        super.onResume()
        observeKeyboardVisibility()
    }

    override fun onPause() {
        super.onPause()
        // The keyboard is hidden before tracking stops, so the closing keyboard does not report to
        // a paused screen.
        hideKeyboard(this, null, this, true)
        removeKeyboardVisibilityObserver()
    }

    // Keyboard visibility checks
    override fun onKeyboardHeightChanged(height: Int) {
        keyboardHeight = height
        // A height of 0 means hidden; for example 0 gives false and 800 gives true.
        keyboardVisible = height > 0
        (getCurrentFragment() as? BaseFragment)?.onKeyboardHeightChanged(height)
        viewToShowWhenKeyboardVisible?.handleViewVisibilityOnKeyboard(keyboardVisible)
    }

    // region Transition animations
    protected fun useFadeActivityTransitionAnimation() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    protected fun useSlideInActivityTransitionAnimation() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    protected fun useSlideOutActivityTransitionAnimation() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }
    // endregion

    // region Navigation with activities
    fun <T : Activity> goToActivityWithFadeAnimation(activity: KClass<T>) {
        startActivity(Intent(this, activity.java))
        useFadeActivityTransitionAnimation()
        finish()
    }
    // endregion

    // region Progress dialog
    fun showProgress(explanationList: ArrayList<ProgressExplanationModel>? = null) {
        try {
            // Three outcomes: visible with a new list updates the list in the open dialog; not
            // visible shows the dialog with the given list, which may be null; visible with a null
            // list does nothing.
            if (isProgressVisible() && explanationList != null) {
                progressBarDialog.explanationList = explanationList
                progressBarDialog.updateExplanationList()
            } else if (!isProgressVisible() || (isProgressVisible() && explanationList != null)) {
                // Only show the progress when it's not visible or when it is visible but
                // a new explanation list is set
                progressBarDialog.explanationList = explanationList
                progressBarDialog.show()
            }
        } catch (e: Exception) {
            Timber.d("Error showing progress $e")
        }
    }

    fun hideProgress() {
        try {
            progressBarDialog.dismiss()
        } catch (e: Exception) {
            Timber.d("Error hiding progress $e")
        }
    }

    fun removeProgressDimColor() {
        progressBarDialog.removeDimColor()
    }
    // endregion

    // region Dim background
    fun showDimBackground() {
        try {
            // Checking first keeps a second show call from re-showing the already open dialog.
            if (!isBackgroundDimmed()) dimBackgroundDialog.show()
        } catch (e: Exception) {
            Timber.d("Error showing diming $e")
        }
    }

    fun hideDimBackground() {
        try {
            dimBackgroundDialog.dismiss()
        } catch (e: Exception) {
            Timber.d("Error hiding progress $e")
        }
    }
    // endregion

    // region Anonymous
    fun getAnonymousFromIntent(): Anonymous? {
        // The enum is passed as its ordinal int under the class name key; -1 marks an absent extra
        // and becomes null. An extra of 0, for example, maps to the first declared constant.
        val anonymousIntExtraValue = intent.getIntExtra(Anonymous::class.java.name, -1).takeIf { it != -1 }

        return anonymousIntExtraValue?.let { anonymousIntValue ->
            Anonymous::class.java.enumConstants?.let { enums -> enums[anonymousIntValue] }
        }
    }

    fun removeAnonymousFromIntent() {
        intent.removeExtra(Anonymous::class.java.name)
    }

    /**
     * False when the extra is absent or holds any other constant.
     */
    fun isAnonymous(): Boolean = getAnonymousFromIntent() == Anonymous.ACTIVE
    // endregion

    // region IsFromOnBoarding
    fun isFromOnBoarding(): Boolean = intent.getBooleanExtra(BUNDLE_IS_FROM_ON_BOARDING_KEY, false)

    fun removeIsFromOnBoarding() {
        intent.removeExtra(BUNDLE_IS_FROM_ON_BOARDING_KEY)
    }
    // endregion

    // region String content
    fun getContentFromIntent(): String? = intent.getStringExtra(BUNDLE_CONTENT_KEY)

    fun getDialogToOpenFromIntent(): String? = intent.getStringExtra(BUNDLE_DIALOG_TO_OPEN_KEY)

    fun removeDialogToOpenFromIntent() {
        intent.removeExtra(BUNDLE_DIALOG_TO_OPEN_KEY)
    }

    fun removeStringContentFromIntent() {
        intent.removeExtra(BUNDLE_CONTENT_KEY)
    }
    // endregion

    // region ViewModel and exceptions
    open fun onViewModelInjected(viewModel: IBaseViewModel) {
        // Subclasses that override this must call super to keep exception forwarding.
        observeExceptions(viewModel)
    }

    open fun onException(exception: BuhlException) {
        (getCurrentFragment() as? BaseFragment)?.onException(exception)
    }
    // endregion

    // region Util fun
    fun isProgressVisible(): Boolean {
        // Falls back to false when the check throws, for example before onCreate has created the
        // dialog.
        var visibilityStatus = false
        try {
            visibilityStatus = progressBarDialog.isShowing
        } catch (e: Exception) {
            Timber.d("Error checking progress visibility $e")
        }
        return visibilityStatus
    }

    fun isBackgroundDimmed(): Boolean {
        var visibilityStatus = false
        try {
            visibilityStatus = dimBackgroundDialog.isShowing
        } catch (e: Exception) {
            Timber.d("Error checking if background is dimmed $e")
        }
        return visibilityStatus
    }
    // endregion

    // region Private fun
    private fun observeKeyboardVisibility() {
        keyboardHeightProvider = HeightProvider(this).apply {
            setKeyboardHeightObserver(this@BaseActivity)
        }

        // start is queued on the root view rather than called directly in onResume; when
        // activityRootView is null the provider is created but never started.
        activityRootView?.post {
            keyboardHeightProvider?.start()
        }
    }

    private fun removeKeyboardVisibilityObserver() {
        // The observer is cleared before closing so no report reaches this activity during
        // shutdown.
        keyboardHeightProvider?.setKeyboardHeightObserver(null)
        keyboardHeightProvider?.close()
        keyboardHeightProvider = null
    }

    private fun observeExceptions(baseViewModel: IBaseViewModel) {
        // Every exception LiveData is bound to this activity's lifecycle, and null emissions are
        // skipped.
        baseViewModel.exceptionLiveDatas.forEach {
            it.observe(this, Observer { exception ->
                exception?.let {
                    onException(exception)
                }
            })
        }
    }
    // endregion
}
