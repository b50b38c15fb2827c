/*
 * This test builds a control through the mapper, gives it one error plausi and wraps it in a
 * single-cell block. It binds the block inside a real activity and walks through the hint's
 * states. Collapsed, only the title shows. On focus, the checkbox and the long text appear.
 * Checking the box tells the listener, marks the plausi ignored and hides the container. Finally,
 * a touch release on the block reports that block.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.view

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import ap.ControlModelMapper
import controls.PlausiListener
import controls.ValueChangeListener
import de.priraria.core.network.api.modules.dialog.entities.ControlResult
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.ValueResult
import de.priraria.steuerphone.feature.dialogInput.model.DialogNavigationEventRequestedModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.BlockModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.CellModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.IndexModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ParagraphModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.PlausiModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.PlausiType
import dialoginput.R
import dialogstate.OperationMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import resources.StringResource

@RunWith(RobolectricTestRunner::class)
class BlockViewTest {

    private val context = RuntimeEnvironment.getApplication()

    /** A block shows its control with the control's hint collapsed; focused, the hint opens; checked, it goes and the form is told; a tap on the block is told. */
    @Test
    fun blockShowsItsControlAndItsHintUntilTheHintIsChecked() {
        // mapControl returns a nullable result, and !! requires this StringEdit result to map to a
        // control.
        val control = ControlModelMapper(StringResource(context)) { 2024 }.mapControl(
            ControlResult(name = "employer", type = ControlTypeResult.StringEdit, value = ValueResult(data = "Muster GmbH")),
            "AA[M]", IndexModel(0, 0, 0, 0, null, null, null), ControlContext.REGULAR, null,
        )!!
        // Only the name, the title "Ort fehlt" and the text "Bitte den Ort angeben." are asserted
        // below.
        control.plausis = listOf(PlausiModel("missingCity", "Ort fehlt", "Bitte den Ort angeben.", "Ort eintragen", false, PlausiType.ERROR, ignoreDb = ""))
        val block = BlockModel(listOf(CellModel(listOf(control), null, 0)), null, 0, 0, 0, null, "", null, 0)
        val checked = mutableListOf<Pair<String, Boolean>>()
        val tapped = mutableListOf<BlockModel>()
        // The value listener does nothing. Only the plausi listener records calls.
        val factory = ControlViewFactory(
            context,
            valueChangeListener = object : ValueChangeListener {
                override fun onValueChanging(controlModel: ControlModel, newValue: Any?) = Unit
                override fun onValueChanged(controlModel: ControlModel, newValue: Any?, dialogNavigationEventRequested: DialogNavigationEventRequestedModel?, forceUpdate: Boolean) = Unit
            },
            plausiListener = object : PlausiListener {
                override fun onPlausiChecked(plausi: PlausiModel, isChecked: Boolean, onIgnore: () -> Unit) {
                    checked += plausi.name to isChecked
                    onIgnore()
                }
            },
        )

        // The block becomes an activity's content so that it sits in a window, as it does on the
        // form.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = BlockView(activity).also { activity.setContentView(it) }
        // The lambda records every block the view reports as tapped.
        view.bindBlock(block, factory, ParagraphModel(0, listOf(block), "", updateState = null, state = null), 10, OperationMode.REGULAR, listOf(control), { tapped += it })

        // single also checks that the block holds exactly one EditText.
        val field = view.findViewsOf<EditText>().single()
        assertEquals("Muster GmbH", field.text.toString())
        val hints = view.findViewById<LinearLayout>(R.id.plausiContainer)
        assertEquals(View.VISIBLE, hints.visibility)
        // While collapsed, the title is the only visible text in the hint container.
        val collapsed = hints.findViewsOf<TextView>().filter { it.visibility == View.VISIBLE }.map { it.text.toString() }
        assertEquals(listOf("Ort fehlt"), collapsed)

        // Focusing the field expands the hint, showing its checkbox and its long text.
        assertTrue(field.requestFocus())
        val box = hints.findViewsOf<CheckBox>().single()
        assertTrue(box.visibility == View.VISIBLE)
        assertTrue(hints.findViewsOf<TextView>().any { it.text.toString() == "Bitte den Ort angeben." && it.visibility == View.VISIBLE })

        // Setting isChecked in code fires the box's listener, just as a tap would.
        box.isChecked = true
        assertEquals(listOf("missingCity" to true), checked)
        assertTrue(control.plausis.single().ignored)
        assertEquals(View.GONE, hints.visibility)

        // A bare ACTION_UP at 0,0 sent to the block counts as a tap and passes the bound block to
        // the callback.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertEquals(listOf(block), tapped)
    }

    private inline fun <reified T : View> View.findViewsOf(): List<T> = allViews().filterIsInstance<T>()

    /**
     * Depth first, the view itself comes before its children. A view that is not a ViewGroup
     * yields only itself.
     */
    private fun View.allViews(): List<View> =
        listOf(this) + if (this is android.view.ViewGroup) (0 until childCount).flatMap { getChildAt(it).allViews() } else emptyList()
}
