package dialoginput

import android.view.View
import de.priraria.steuerphone.feature.dialogInput.model.DialogNavigationEventRequestedModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.BlockModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.view.controlContainer.ControlView
import logging.CrashlyticsLogger

/** How a control holds the focus: weakly (kept for a result, e.g. the maps picker's; a scroll drops it) or strongly. */
enum class FocusType { WeakFocus, StrongFocus }

/** The control that has the focus: its view (when it is on screen), its model, and how it holds the focus. */
data class FocusRequest(val controlView: ControlView?, val controlModel: ControlModel?, val type: FocusType) {
    fun getRootControlView(): View? = controlView?.getRootControlView()
}

/** Scrolls the form so that a view is seen. */
interface ScrollRequestListener {
    fun scrollToView(viewToScroll: View)
}

/** Which control of the form page has the focus; a navigation waits until the focused control has handed on its value. */
interface FocusHandler {
    val focusedControl: FocusRequest?
    fun requestFocus(request: FocusRequest)
    fun clearFocus()
    fun onFocusGained(control: ControlModel, withUpdateValue: Boolean)
    fun onFocusLost()
    fun onControlClicked(control: ControlModel, clickType: ControlClickType)
    fun onBlockClicked(blockModel: BlockModel)
    fun focusControl(controlName: String?)
    fun onTouchScroll()
    fun requestNavigation(event: DialogNavigationEventRequestedModel?, onNavigate: () -> Unit)
}

class DefaultFocusHandler(private val crashlyticsLogger: CrashlyticsLogger) : FocusHandler {

    override var focusedControl: FocusRequest? = null
        private set

    override fun requestFocus(request: FocusRequest) {
        focusedControl = request
        request.controlModel?.name?.let { crashlyticsLogger.setKey(FOCUSED_CONTROL_KEY, it) }
    }

    override fun clearFocus() {
        focusedControl?.controlView?.onFocusLost()
        focusedControl = null
    }

    override fun onFocusGained(control: ControlModel, withUpdateValue: Boolean) {
        requestFocus(FocusRequest(null, control, FocusType.StrongFocus))
    }

    override fun onFocusLost() {
        focusedControl = null
    }

    override fun onControlClicked(control: ControlModel, clickType: ControlClickType) {
        requestFocus(FocusRequest(null, control, FocusType.StrongFocus))
    }

    override fun onBlockClicked(blockModel: BlockModel) = clearFocus()

    /** Keeps the focus on the control of that name; another name (or none) takes the focus away. */
    override fun focusControl(controlName: String?) {
        if (controlName == null || focusedControl?.controlModel?.name != controlName) clearFocus()
    }

    override fun onTouchScroll() {
        if (focusedControl?.type == FocusType.WeakFocus) clearFocus()
    }

    /** The focused control hands on its value with the navigation asked for; then the navigation runs. */
    override fun requestNavigation(event: DialogNavigationEventRequestedModel?, onNavigate: () -> Unit) {
        focusedControl?.controlView?.onNavigationRequested(event)
        onNavigate()
    }

    private companion object {
        const val FOCUSED_CONTROL_KEY = "focused_control"
    }
}
