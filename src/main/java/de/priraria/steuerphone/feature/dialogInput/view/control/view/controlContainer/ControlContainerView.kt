package de.priraria.steuerphone.feature.dialogInput.view.control.view.controlContainer

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import de.priraria.steuerphone.feature.dialogInput.model.DialogNavigationEventRequestedModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import dialogcontrol.DialogControl
import dialogcontrol.PlausiHost
import focus.FocusState

/**
 * Holds the view of one control in a form block ([createView] makes it for the model) and shows it anew when the
 * page's update gives the control a new model.
 */
@SuppressLint("ViewConstructor")
open class ControlContainerView(
    context: Context,
    model: ControlModel,
    private val createView: (ControlModel) -> ControlView?,
) : FrameLayout(context), ControlView {

    var model: ControlModel = model
    var controlViewTag: String? = null
        set(value) {
            field = value
            tag = value
        }
    /** The frame around the control's view, which the block listens to for taps. */
    private val frame = ControlFrame(context) { this.model }
    val controlView: DialogControl get() = frame
    override var lastFocusableControlInDialog: Boolean = false

    protected var inner: ControlView? = null
        private set

    init {
        addView(frame)
        updateModel(model)
    }

    final override fun updateModel(model: ControlModel) {
        this.model = model
        frame.removeAllViews()
        inner = createView(model)?.also { frame.addView(it.getRootControlView()); onInnerCreated(it) }
    }

    protected open fun onInnerCreated(view: ControlView) {}

    override fun getControlModel(): ControlModel = model
    override fun applyBackgroundA(isFocused: Boolean, isEnabled: Boolean) { inner?.applyBackgroundA(isFocused, isEnabled) }
    override fun applyBackgroundB(isFocused: Boolean, isEnabled: Boolean) { inner?.applyBackgroundB(isFocused, isEnabled) }
    override fun onFocusStateChanged(focusState: FocusState) { inner?.onFocusStateChanged(focusState) }
    override fun hasError(): Boolean = inner?.hasError() == true
    override fun showHelp() { inner?.showHelp() }
    override fun onFocusLost() { inner?.onFocusLost() }
    override fun onFocusGained() { inner?.onFocusGained() }
    override fun getRootControlView(): View = this
    override fun getTagAsString(): String? = controlViewTag
    override fun setViewTag(tag: Any) { controlViewTag = tag.toString() }
    override fun onNavigationRequested(dialogNavigationEventRequested: DialogNavigationEventRequestedModel?) {
        inner?.onNavigationRequested(dialogNavigationEventRequested)
    }
}

/** The frame that holds a control's view in its container. */
private class ControlFrame(context: Context, private val model: () -> ControlModel) : FrameLayout(context), DialogControl {
    override val controlModel: ControlModel get() = model()
}

/** A control that takes input: its focus goes to the block around it ([plausiHost]), which then shows the plausis. */
@SuppressLint("ViewConstructor")
class EditControlView(context: Context, model: ControlModel, createView: (ControlModel) -> ControlView?) :
    ControlContainerView(context, model, createView) {

    var plausiHost: PlausiHost? = null

    override fun onInnerCreated(view: ControlView) {
        val field = view.getRootControlView()
        val saving = field.onFocusChangeListener
        field.setOnFocusChangeListener { v, hasFocus ->
            saving?.onFocusChange(v, hasFocus)
            if (hasFocus) plausiHost?.onFocusChanged(FocusState.HasFocus, model)
        }
    }
}

/** The tax office's retrieval (Steuer-Abruf) check boxes of a cell, one under the other. */
class ControlGroupView(context: Context, private val createView: (ControlModel) -> ControlView?) : android.widget.LinearLayout(context) {
    init {
        orientation = VERTICAL
    }

    fun updateControls(controlModels: MutableList<ControlModel>) {
        removeAllViews()
        controlModels.forEach { model -> createView(model)?.let { addView(it.getRootControlView()) } }
    }
}
