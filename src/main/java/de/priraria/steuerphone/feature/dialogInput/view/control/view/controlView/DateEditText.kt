package de.priraria.steuerphone.feature.dialogInput.view.control.view.controlView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import de.priraria.steuerphone.feature.dialogInput.view.control.view.controlContainer.ControlView
import de.priraria.steuerphone.feature.dialogInput.model.DialogNavigationEventRequestedModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import focus.FocusState
import analytics.AnalyticsTracker
import uiresources.DrawableResources

/**
 * EditText that acts as a ControlView and takes its model from outside. It never reports an error,
 * and its focus-lost, focus-gained and navigation callbacks do nothing.
 */
class DateEditText constructor(
    context: Context,
    attrs: AttributeSet?
) : AppCompatEditText(context, attrs), ControlView {
    /**
     * Throws UninitializedPropertyAccessException if setControlModel has not been called first,
     * because model is lateinit.
     */
    override fun getControlModel(): ControlModel {
        return model
    }

    fun setControlModel(model: ControlModel) {
        this.model = model
    }

    /**Model of the control*/
    private lateinit var model : ControlModel

    /**
     * Applies a background depending on focus and enabled state
     *
     * @param isFocused whether the control should display a focused background
     * @param isEnabled whether the control is enabled/ disabled
     */
    override fun applyBackgroundA(isFocused: Boolean, isEnabled: Boolean) {
        this.background = ContextCompat.getDrawable(
            context,
            when {
                // The disabled check comes first, so a disabled field shows the inactive
                // background even while it is focused.
                !isEnabled -> DrawableResources.dialog_text_input_secondary_bg_inactive
                isFocused -> DrawableResources.dialog_text_input_secondary_bg
                else -> DrawableResources.dialog_text_input_secondary_bg
            }
        )
    }

    /**
     * Applies a background depending on focus and enabled state
     *
     * @param isFocused whether the control should display a focused background
     * @param isEnabled whether the control is enabled/ disabled
     */
    override fun applyBackgroundB(isFocused: Boolean, isEnabled: Boolean) {
        this.background = ContextCompat.getDrawable(
            context,
            when {
                // Same order as variant A: disabled wins over focused.
                !isEnabled -> DrawableResources.dialog_text_input_alternative_bg_inactive
                isFocused -> DrawableResources.dialog_text_input_alternative_bg_active
                else -> DrawableResources.dialog_text_input_alternative_bg
            }
        )
    }

    /**
     * Applies the background for the current focus state
     *
     * @param isFocused whether the control should display a focused background
     * @param isEnabled whether the control is enabled/ disabled
     */
    private fun applyFocusBackground(isFocused: Boolean, isEnabled: Boolean) {
        this.background = ContextCompat.getDrawable(
            context,
            when {
                !isEnabled -> DrawableResources.dialog_text_input_bg_inactive
                isFocused -> DrawableResources.dialog_text_input_bg_active
                else -> DrawableResources.dialog_text_input_bg
            }
        )
    }


    /**
     * The enabled state is read from the view at call time, so after changing isEnabled, call this
     * again to update the background.
     */
    override fun onFocusStateChanged(focusState: FocusState) {
        when (focusState) {
            // Only the two strong focus states count as focused; every other focus state gets the
            // unfocused background.
            FocusState.StrongFocus, FocusState.StrongFocusWithoutInputTool -> applyFocusBackground(
                isFocused = true,
                isEnabled = this.isEnabled
            )

            else -> applyFocusBackground(
                isFocused = false,
                isEnabled = this.isEnabled
            )
        }
    }

    override fun hasError(): Boolean {
        return false
    }

    override fun showHelp() {
        AnalyticsTracker.trackHelp(context)
    }

    override fun onFocusLost() {

    }

    override fun onFocusGained() {

    }

    override fun getRootControlView(): View {
        return this
    }

    override fun getTagAsString(): String? {
        return this.tag as? String
    }

    override fun setViewTag(tag: Any) {
        this.tag = tag
    }

    override fun onNavigationRequested(dialogNavigationEventRequested: DialogNavigationEventRequestedModel?) {

    }
}
