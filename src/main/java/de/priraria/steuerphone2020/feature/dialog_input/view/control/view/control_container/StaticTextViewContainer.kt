/*
 * Shows a read-only, HTML-formatted text control in the dialog input list, with an optional help
 * icon when the model has a tooltip. Inflation records the container's width and the text's right
 * padding once. That lets setValue, which runs from both initControl and updateControl, switch
 * between the tooltip layout and the inflated layout on every rebind. Focus changes only hide the
 * keyboard and toggle touch focusability; the control never asks for validation and uploads no
 * value. Taps on the text go to the adapter, while the help icon goes to the long-press handler.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IControlView
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputListAdapter
import de.priraria.steuerphone2020.feature.dialog_input.view.NeedsValidationOnLoseFocus
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MultiCellModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PlausiModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.StaticTextModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationEventRequestedModel
import de.priraria.steuerphone2020.global.common.svg.GlideSvg
import de.priraria.steuerphone2020.global.common.hideKeyboard
import de.priraria.steuerphone2020.global.extensions.IconSize
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.extensions.fromHtml
import de.priraria.steuerphone2020.global.extensions.fromHtmlAndAddAsterisk
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible

/**
 * Extends the shared control base and also serves as its own IControlView, which is why
 * getControlView returns this instance.
 */
class StaticTextViewContainer(
    viewModel: IDialogInputViewModel,
    controlWidth: Int?,
    controlWeight: Float?,
    isInSubButtonBlock: Boolean?,
    dialogInputListAdapter: DialogInputListAdapter,
    context: Context,
    blockHasIndent: Boolean,
    isLastFocusableControlInDialog: Boolean,
    multiCellModel: MultiCellModel?,
) : ControlBaseViewContainer(
    viewModel,
    controlWidth,
    controlWeight,
    dialogInputListAdapter,
    isInSubButtonBlock,
    blockHasIndent,
    multiCellModel,
    isLastFocusableControlInDialog,
    context
),
    IControlView {

    private lateinit var staticTextView: AppCompatTextView
    private lateinit var container: ConstraintLayout
    private lateinit var iconHelp: AppCompatImageView
    private lateinit var glide: GlideSvg
    /**
     * Both values are zero until inflateControlView runs; setValue later restores them for models
     * without a tooltip.
     */
    private var defaultContainerWidth = 0
    private var defaultTextPaddingRight = 0

    override fun getLayoutParams(): ViewGroup.LayoutParams {
        // Inside a sub-button block the control wraps its content as a LinearLayout child; in
        // every other case the base class decides.
        return if (isInSubButtonBlock == true) {
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            super.getLayoutParams()
        }
    }

    override fun inflateControlView(controlContainer: FrameLayout) {
        val view = View.inflate(context, R.layout.control_static_text_field, controlContainer)
        staticTextView = view.findViewById(R.id.staticTextView)
        container = view.findViewById(R.id.container)
        iconHelp = view.findViewById(R.id.iconHelp)
        // Read before setValue can change the layout params; reading it later could store the
        // MATCH_PARENT width instead of the inflated one.
        defaultContainerWidth = container.layoutParams.width
        defaultTextPaddingRight = staticTextView.paddingRight

        glide = GlideSvg(view.context)
        // The help icon image is loaded once here, and setValue only toggles its visibility per
        // model.
        glide.loadInto("icon_controlhilfe", IconSize.NONE, iconHelp)
    }

    override fun initControl(model: BaseControlModel) {
        super.initControl(model)
        // setValue uses views found in inflateControlView, so inflation must happen before
        // initControl or updateControl.
        setValue()
    }

    override fun updateControl(model: BaseControlModel) {
        super.updateControl(model)
        setValue()
    }

    override fun getControlView(): IControlView = this

    override fun getBackgroundView(): View = this
    /**
     * The text view is the root control view, while the container itself serves as the background
     * view.
     */
    override fun getRootControlView(): View = staticTextView
    override fun setViewTag(tag: Any) {
        setTag(tag)
    }

    override fun getTagAsString(): String? {
        return tag as? String
    }

    override fun onFocusGained(
        previousView: View?,
        showKeyboard: Boolean
    ): View? {
        // The keyboard is hidden for the previous view and again after this view takes focus,
        // because static text takes no typing.
        hideKeyboard(context, previousView)
        // The view is focusable in touch mode only while it holds focus; onFocusCleared sets this
        // back to false.
        isFocusableInTouchMode = true
        requestFocus()
        hideKeyboard(context, this)
        return super<IControlView>.onFocusGained(previousView, showKeyboard)
    }

    override fun onFocusCleared(
        forceHideKeyboard: Boolean,
        dialogNavigationEventRequested: DialogNavigationEventRequestedModel?,
        selectableControlRequestsUpdateAction: (() -> Unit)?
    ): NeedsValidationOnLoseFocus {
        setBackgroundUnFocused()
        // The optional update callback runs before focus is actually cleared.
        selectableControlRequestsUpdateAction?.invoke()
        clearFocus()
        isFocusableInTouchMode = false
        // Static text has nothing to validate when it loses focus.
        return NeedsValidationOnLoseFocus.NO
    }

    override fun setVastStateMark(isFocused: Boolean, isEnabled: Boolean) {
        // no op
    }

    override fun setDueStateMark(isFocused: Boolean, isEnabled: Boolean) {
        // no op
    }

    /**
     * No value is ever uploaded for this control.
     */
    override fun getUploadValue(): Any? {
        return null
    }

    override fun handleTouchEvents() {
        staticTextView.setOnTouchListener { _, event ->
            if (event != null && event.action == MotionEvent.ACTION_UP) {
                dialogInputListAdapter.onStaticTextClicked(model)
            }
            false
        }
        iconHelp.setDebounceOnClickListener {
            // The help icon reuses the long-press path, which is debounced so quick repeat taps
            // are ignored.
            onControlLongPressed()
        }
    }

    fun updateParams(plausi: PlausiModel?) {
        // A null, ignored or non-error plausi gives the default blue. Any remaining plausi is a
        // non-ignored error, which passes the inner check and gets the error color.
        if (plausi == null || plausi.ignored || !plausi.isError()) {
            staticTextView.setTextColor(ContextCompat.getColor(context, R.color.buhl_blue))
        } else {
            if (isInSubButtonBlock == false || plausi.isError()) {
                staticTextView.setTextColor(ContextCompat.getColor(context, R.color.plausi_error))
            }
        }
    }

    override fun setContentDescription() {
        staticTextView.contentDescription = model.name
    }

    /**
     * A model that is not a StaticTextModel leaves text and layout unchanged, but the content
     * description is still refreshed.
     */
    override fun setValue() {
        (model as? StaticTextModel)?.let { staticTextModel ->
            setText(
                staticTextModel.value as String,
                staticTextModel.showNecessarySymbol
            )
            // With a tooltip, the container fills the parent width. A 44dp right padding keeps the
            // text clear of the icon, and the left, top and bottom padding are set to zero.
            if (staticTextModel.appearance?.tooltip != null) {
                container.layoutParams = container.layoutParams.apply {
                    width = ConstraintLayout.LayoutParams.MATCH_PARENT
                }
                iconHelp.setToVisible()
                staticTextView.setPadding(0, 0, 44.dpToPx(context), 0)
            } else {
                // Without a tooltip, the captured width and right padding come back, and the other
                // paddings keep their current values.
                container.layoutParams = container.layoutParams.apply {
                    width = defaultContainerWidth
                }
                iconHelp.setToGone()
                staticTextView.setPadding(
                    staticTextView.paddingLeft,
                    staticTextView.paddingTop,
                    defaultTextPaddingRight,
                    staticTextView.paddingBottom
                )
            }
        }
        setContentDescription()
    }

    private fun setText(value: String, showNecessarySymbol: Boolean) {
        // The value is trimmed before HTML parsing. With the necessary symbol, the asterisk helper
        // gets keyColor plus cloud_white inside a sub-button block, or white elsewhere.
        staticTextView.text = if (showNecessarySymbol) {
            value.trim().fromHtmlAndAddAsterisk(
                context,
                ContextCompat.getColor(context, R.color.keyColor),
                if (isInSubButtonBlock == true) R.color.cloud_white else R.color.white
            )
        } else {
            if (isInSubButtonBlock == true) {
                // In a sub-button block without the symbol, a cloud_white background span covers
                // the whole parsed text, from 0 to its length.
                SpannableStringBuilder().apply {
                    append(value.trim().fromHtml(context))
                    setSpan(
                        BackgroundColorSpan(context.resources.getColor(R.color.cloud_white, context.theme)),
                        0,
                        length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } else {
                value.trim().fromHtml(context)
            }
        }
    }

    /**
     * Focus changes leave the background unchanged for this control.
     */
    override fun setBackgroundFocused() {
        // no Op
    }

    override fun setBackgroundUnFocused() {
        // no Op
    }
}
