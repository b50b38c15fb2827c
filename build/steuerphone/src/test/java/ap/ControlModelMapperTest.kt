/*
 * Checks how ControlModelMapper turns a server ControlResult into a view model: a StringEdit
 * control becomes a StringEditModel that carries its value, an error state from its plausis and a
 * length rule from its pattern, and a DropZone control becomes a DummyModel named after its type.
 * Both tests share one mapper, built on the Robolectric application's strings, and one IndexModel
 * whose numbers are all zero.
 */
package ap

import de.priraria.core.network.api.modules.dialog.entities.Appearance
import de.priraria.core.network.api.modules.dialog.entities.ControlResult
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.PatternModelResult
import de.priraria.core.network.api.modules.dialog.entities.PatternPartResult
import de.priraria.core.network.api.modules.dialog.entities.ValueResult
import de.priraria.core.network.api.modules.shared.entities.PlausiResult
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DummyModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.IndexModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.StateModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.StringEditModel
import de.priraria.steuerphone.global.parser.impl.StringEditControlParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import resources.StringResource

@RunWith(RobolectricTestRunner::class)
class ControlModelMapperTest {

    private val strings = StringResource(RuntimeEnvironment.getApplication())
    private val mapper = ControlModelMapper(strings) { 2024 }
    /**
     * Every position number is zero and every optional part is null, so the index plays no part in
     * what the tests check.
     */
    private val index = IndexModel(0, 0, 0, 0, null, null, null)

    @Test
    fun stringEditBecomesItsModelWithValueErrorStateAndLengthCheck() {
        val control = ControlResult(
            name = "firstName", type = ControlTypeResult.StringEdit, value = ValueResult(data = "Erika"),
            appearance = Appearance(patternModel = PatternModelResult(patternParts = listOf(PatternPartResult(regEx = "[A-Za-z]", maxQuantifier = "5")))),
            plausis = listOf(PlausiResult(name = "missing", type = PlausiResult.Type.error, ownerInfo = null))
        )
        // The cast holds only if a StringEdit control maps to a StringEditModel; otherwise the
        // test fails here with a ClassCastException.
        val model = mapper.mapControl(control, "AA[M]", index, ControlContext.REGULAR, null) as StringEditModel

        assertEquals("Erika", model.value)
        // The one plausi is of type error, and that is enough to set the model's state to ERROR.
        assertEquals(StateModel.ERROR, model.state)
        assertEquals(listOf("missing"), model.plausis.map { it.name })
        // The pattern part's maxQuantifier of 5 becomes the model's length check: "Erika" has 5
        // characters and passes, while "Erika M." has 8 and fails with the message asserted below.
        assertTrue(StringEditControlParser(strings).isValid(model, "Erika").isValid)
        val tooLong = StringEditControlParser(strings).isValid(model, "Erika M.")
        assertFalse(tooLong.isValid)
        assertEquals("The input may have at most 5 characters", tooLong.msg)
    }

    @Test
    fun controlOfAnotherTypeBecomesAPlaceholderNamedAfterTheType() {
        val control = ControlResult(name = "upload", type = ControlTypeResult.DropZone)
        val model = mapper.mapControl(control, "AA[M]", index, ControlContext.TABLE_VIEW, null)

        // DropZone has no model of its own, so a DummyModel stands in for it, and its name is the
        // type's name.
        assertTrue(model is DummyModel)
        assertEquals("DropZone", model?.name)
    }
}
