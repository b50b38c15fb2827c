/*
 * Wraps a single dialog control in a ConstraintLayout. initControl inflates the shared base layout
 * and looks up its direct label and container, then has the subclass inflate the real control view
 * into that container. After that it applies margins, enabled state, label text, a focus listener
 * and the keyboard action. Focus events from the control are passed on to the optional
 * focusStateListener, and some of them also recolor the label. Because model, controlContainer and
 * controlDirectLabel are lateinit, initControl must run before any method that reads them.
 * updateControl later swaps the model and reapplies enabled state and IME action without inflating
 * again.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IControlBaseView
import de.priraria.steuerphone2020.feature.dialog_input.IControlView
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputFragment
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputListAdapter
import de.priraria.steuerphone2020.feature.dialog_input.view.FocusStateListener
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.LabelFieldModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MultiCellModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.isAutoCompleteControl
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.isEditControl
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_view.StaticTextView
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.extensions.setToGone

/**
 * We need 2 layouts for each control. The set of one layout(ControlBaseViewContainer, binding)
 * and several different control layout(IControlView).
 * The functionality is only in ControlBaseViewContainer.
 * The control layout views should be as dumb as possible.
 */

abstract class ControlBaseViewContainer(
    protected val viewModel: IDialogInputViewModel,
    protected val controlWidth: Int? = null,
    protected val controlWeight: Float? = null,
    protected val dialogInputListAdapter: DialogInputListAdapter,
    protected val isInSubButtonBlock: Boolean?,
    private val blockHasIndent: Boolean, //block with indentation have margins for the control itself.
    protected val multiCellModel: MultiCellModel? = null,
    var isLastFocusableControlInDialog: Boolean,
    context: Context
) : ConstraintLayout(context), IControlBaseView, FocusStateListener {

    /**
     * Assigned by initControl and replaced by updateControl; reading it before initControl throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var model: BaseControlModel
    protected lateinit var controlDirectLabel: StaticTextView
    protected lateinit var controlContainer: FrameLayout
    /**
     * Stays null until addFragmentManager is called.
     */
    protected var fragmentManager: FragmentManager? = null
    /**
     * name and index are copied from the model only in initControl, so updateControl leaves them
     * at the values of the first model.
     */
    var name: String? = null
    var index: Int? = null
    /**
     * Target of every forwarded focus call; while it is null those calls are silently dropped.
     */
    var focusStateListener: FocusStateListener? = null

    /**
     * Builds new LinearLayout params on each call, so params stored through setLayoutParams are
     * not what this getter returns. Weight wins over width: weight 0.5 with width 200 gives width
     * 0 and weight 0.5. Width 200 alone gives a fixed 200. With neither, the width is
     * MATCH_PARENT. Height is always WRAP_CONTENT.
     */
    override fun getLayoutParams(): ViewGroup.LayoutParams {
        val layoutParams: LinearLayout.LayoutParams
        if (controlWeight != null) {
            layoutParams =
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, controlWeight)
        } else if (controlWidth != null) {
            layoutParams =
                LinearLayout.LayoutParams(controlWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return layoutParams
    }

    /**
     * 12 dp converted to pixels, used as end padding between the cells of a multi-cell row;
     * subclasses may override it.
     */
    open fun getMultiCellMargin() = 12.dpToPx(context)

    init {
        // Lets children draw into this view's padding and outside their own bounds instead of
        // being clipped.
        clipToPadding = false
        clipChildren = false
    }

    /**
     * Called from initControl after start/end margins may have been removed and before multi-cell
     * margins and enabled state are applied, so getControlView must return a usable view once this
     * returns.
     */
    abstract fun inflateControlView(controlContainer: FrameLayout)

    override fun initControl(model: BaseControlModel) {
        this.model = model
        index = model.indexModel.controlIndex
        name = model.name
        // With this as root, the control_base layout is attached as children of this container;
        // both findViewById calls below depend on that.
        inflate(context, R.layout.control_base, this)
        controlContainer = findViewById(R.id.control_container)
        controlDirectLabel = findViewById(R.id.control_direct_label)
        // removeMargins reads model.label, which is why the model is assigned first.
        if (!shouldUseLayoutWithMargin()) {
            removeMargins()
        }
        inflateControlView(controlContainer)
        // For multi-cell rows the container's start/end margins are zeroed again and replaced by
        // end padding on this view.
        multiCellModel?.let { setMultiCellMargins(multiCellModel) }

        // Must follow inflateControlView because it reaches the control view through
        // getControlView.
        setEnabledState()

        handleControlContainerMargins(model.label?.showLabelInControl == true)
        // Starts with a white label background; focus and validation handlers recolor it later.
        setDirectLabelText(model.label, R.color.white)
        handleFocusChange()
        setImeAction()
    }

    /**
     * Does nothing when the model has no appearance or no tooltip.
     */
    override fun onControlLongPressed() {
        model.appearance?.tooltip?.let {
            dialogInputListAdapter.onControlLongPressed(
                it
            )
        }
    }

    override fun controlRequestsFocusForNextControl(
        currentlyFocusedView: View,
        indexModel: IndexModel,
        currentControlName: String
    ) {
        focusStateListener?.let {
            it.controlRequestsFocusForNextControl(
                currentlyFocusedView,
                indexModel,
                currentControlName
            )
        }
    }

    override fun controlRequestsFocus(
        controlView: View?,
        tag: String?,
        forceShowKeyboard: Boolean,
        hasWhisperList: Boolean,
        hasPlausi: Boolean,
        forceScroll: Boolean,
        selectableControlRequestsUpdateAction: (() -> Unit)?
    ) {
        focusStateListener?.let {
            it.controlRequestsFocus(
                controlView,
                tag,
                forceShowKeyboard,
                hasWhisperList,
                hasPlausi,
                forceScroll,
                selectableControlRequestsUpdateAction
            )
        }
    }

    override fun clearFocusForAll() {
        focusStateListener?.let {
            it.clearFocusForAll()
        }
    }

    /**
     * After forwarding, the label is reset to white using the passed model's label rather than
     * this.model; with a null model, setDirectLabelText changes nothing.
     */
    override fun clearFocusForBlock(view: View?, model: BaseControlModel?) {
        focusStateListener?.let {
            it.clearFocusForBlock(view, model)
        }
        setDirectLabelText(model?.label, R.color.white)
    }

    override fun subButtonRequestsFocusFor(controlToFocus: String) {
        focusStateListener?.let { it.subButtonRequestsFocusFor(controlToFocus) }
    }

    private fun removeMargins() {
        // The casts assume both views are direct children of this ConstraintLayout, which the base
        // layout inflation provides.
        val containerLayoutParams = controlContainer.layoutParams as ConstraintLayout.LayoutParams
        containerLayoutParams.marginStart = 0
        containerLayoutParams.marginEnd = 0

        controlContainer.layoutParams = containerLayoutParams

        // When the label sits inside the control, it gets the indent spacing as start and end
        // margins, while the container's margins are zeroed.
        if (model.label?.showLabelInControl == true) {
            val controlLabelLayoutParams =
                controlDirectLabel.layoutParams as ConstraintLayout.LayoutParams
            controlLabelLayoutParams.marginStart =
                resources.getDimensionPixelSize(R.dimen.control_label_vertical_spacing_with_indent)
            controlLabelLayoutParams.marginEnd =
                resources.getDimensionPixelSize(R.dimen.control_label_vertical_spacing_with_indent)
            controlDirectLabel.layoutParams = controlLabelLayoutParams
        }
    }

    /**
     * Changes the container's existing params object in place without reassigning it. setPadding
     * overwrites every side, so any earlier padding on this view is lost. In a three-cell row the
     * first two controls get 12 dp end padding and the last gets 0.
     */
    private fun setMultiCellMargins(multiCellModel: MultiCellModel) {
        (controlContainer.layoutParams as ViewGroup.MarginLayoutParams).let {
            it.marginStart = 0
            it.marginEnd = 0
        }
        setPadding(
            0,
            0,
            if (multiCellModel.isLastControlInCell) 0 else getMultiCellMargin(),
            0
        )
    }

    /**
     * Subclasses return false to drop the container's start/end margins.
     */
    open fun hasMargin(): Boolean {
        return true
    }

    /**
     * if the block has indent margin for the individual controls is used instead.
     */
    private fun shouldUseLayoutWithMargin(): Boolean {
        // Margins stay only when hasMargin is true and the block has no indent; every other
        // combination removes them.
        return hasMargin() && !blockHasIndent
    }

    abstract fun getControlView(): IControlView

    abstract fun setContentDescription()

    /**
     * Does not re-inflate or refresh the label text, name or index; only enabled state and the IME
     * listener follow the new model.
     */
    override fun updateControl(model: BaseControlModel) {
        this.model = model
        setEnabledState()
        setImeAction()
    }

    abstract fun getUploadValue(): Any?
    abstract fun setValue()

    override fun addFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    fun setControlViewTag(tag: Any, handleTouch: Boolean) {
        getControlView().setViewTag(tag)
        if (handleTouch) {
            getControlView().handleTouchEvents()
        }
    }

    /**
     * The last focusable control shows a Done key and every other one shows Next.
     */
    open fun setEditorActionListener(editText: EditText, controlView: IControlView) {
        if (isLastFocusableControlInDialog) {
            editText.imeOptions = EditorInfo.IME_ACTION_DONE
        } else {
            editText.imeOptions = EditorInfo.IME_ACTION_NEXT
        }

        //Every edit control must have this
        editText.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    hideAutoCompleteBottomSpacingView()
                    clearFocusForAll()
                    true
                }
                EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_FLAG_NAVIGATE_NEXT -> {
                    hideAutoCompleteBottomSpacingView()
                    // A control view without a tag passes an empty string as the current control
                    // name.
                    controlRequestsFocusForNextControl(
                        editText,
                        model.indexModel,
                        getControlView().getTagAsString() ?: ""
                    )
                    true
                }
                else -> {
                    false
                }
            }
        }
    }

    open fun setEditTextTypeFace(editText: EditText) {
        editText.typeface = Typeface.SANS_SERIF
    }

    /**
     * The enabled flag is set on the control's root view and is also shown visually through
     * setEnabledViewState.
     */
    open fun setEnabledState() {
        val view = getControlView().getRootControlView()
        view.isEnabled = model.isEnabled
        setEnabledViewState(model.isEnabled)
    }

    fun hideKeyboard(shouldHideWithForce: Boolean = false) {
        // shouldHideWithForce is passed on unchanged as the toggle argument of the shared
        // hideKeyboard helper.
        de.priraria.steuerphone2020.global.common.hideKeyboard(
            context,
            getControlView().getRootControlView(),
            toggle = shouldHideWithForce
        )
    }

    /**
     * Disabled controls are drawn at 20% opacity. The background follows whether the root view is
     * focused at this moment.
     */
    private fun setEnabledViewState(isEnabled: Boolean) {
        if (isEnabled) {
            getControlView().getRootControlView().alpha = 1.0f
        } else {
            getControlView().getRootControlView().alpha = 0.2f
        }
        if (getControlView().getRootControlView().isFocused) {
            getControlView().setBackgroundFocused()
        } else {
            getControlView().setBackgroundUnFocused()
        }
    }

    /**
     * Both branches do the same thing: the label is shown when showLabelInControl is true or the
     * value is non-empty. Otherwise visibility is left untouched, so a label shown earlier is
     * never hidden here. textBackgroundColor is a color resource id passed on to StaticTextView.
     */
    open fun setDirectLabelText(labelFieldModel: LabelFieldModel?, textBackgroundColor: Int) {
        if (labelFieldModel?.showLabelInControl == true) {
            controlDirectLabel.visibility = View.VISIBLE
            controlDirectLabel.setText(
                labelFieldModel.value, labelFieldModel.showNecessarySymbol,
                textBackgroundColor
            )
        } else if (labelFieldModel != null && labelFieldModel.value.isNotEmpty()) {
            controlDirectLabel.visibility = View.VISIBLE
            controlDirectLabel.setText(
                labelFieldModel.value, labelFieldModel.showNecessarySymbol,
                textBackgroundColor
            )
        }
    }

    override fun controlRequestsPlausiFocus(controlView: View?) {
        focusStateListener?.let { it.controlRequestsPlausiFocus(controlView) }
        // Only the first entry decides the color, and ignored wins over error: an ignored error
        // gives white. An empty list also gives white.
        val firstPlausi = model.plausis.firstOrNull()
        when {
            firstPlausi?.ignored == true -> {
                setDirectLabelText(model.label, R.color.white)
            }
            firstPlausi?.isError() == true -> {
                setDirectLabelText(model.label, R.color.plausi_orange_background)
            }
            firstPlausi?.isTip() == true -> {
                setDirectLabelText(model.label, R.color.plausi_hint_background)
            }
            else -> {
                setDirectLabelText(model.label, R.color.white)
            }
        }
    }

    /**
     * Gaining focus routes to controlRequestsPlausiFocus with the root view. Losing focus clears
     * focus for the block using this container and the current model, which also resets the label
     * to white.
     */
    open fun handleFocusChange() {
        val view: View = this.getControlView().getRootControlView()
        view.onFocusChangeListener = View.OnFocusChangeListener { thisView, hasFocus ->
            if (hasFocus) {
                controlRequestsPlausiFocus(view)
            } else {
                clearFocusForBlock(this@ControlBaseViewContainer, model)
            }
        }
    }

    /**
     * True only when the model has appearance with a non-null tooltip.
     */
    protected fun hasHelp(): Boolean {
        return model.appearance?.tooltip != null
    }

    protected fun hideAutoCompleteBottomSpacingView() {
        // Only autocomplete controls hide the spacing view, and only when the adapter's base
        // fragment is a DialogInputFragment holding that view.
        if (model.isAutoCompleteControl) {
            (dialogInputListAdapter.baseFragment as? DialogInputFragment)?.viewToShowWhenAutoCompleteFocused?.let {
                it.setToGone()
            }
        }
    }

    /**
     * The primary and the secondary button on the keyboard for edit controls.
     */
    private fun setImeAction() {
        // Nothing is set unless the model is an edit control and its root view is an EditText.
        if (model.isEditControl) {
            (getControlView().getRootControlView() as? EditText)?.let { setEditorActionListener(it,getControlView()) }
        }
    }

    /**
     * Margin for direct label in controls.
     */
    private fun handleControlContainerMargins(showLabelInControl: Boolean) {
        // Only the top margin changes: the label-in-control dimension when the label is inside,
        // otherwise zero. Left, right and bottom keep their current values, and reassigning
        // layoutParams makes the view lay out again.
        if (showLabelInControl) {
            (controlContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
                setMargins(
                    leftMargin,
                    resources.getDimensionPixelSize(R.dimen.control_container_top_margin_label_in_control),
                    rightMargin,
                    bottomMargin
                )
                controlContainer.layoutParams = this
            }
        } else {
            (controlContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
                setMargins(
                    leftMargin,
                    dpToPx(0f),
                    rightMargin,
                    bottomMargin
                )
                controlContainer.layoutParams = this
            }
        }
    }

}
