package de.priraria.box.detail

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import android.view.ViewGroup
import de.priraria.box.detail.entities.Category
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class CategoryComposableTest {

    private val travel = Category(2000120, "Fahrtkosten", children = emptyList())
    private val costs = Category(2000100, "Werbungskosten", children = listOf(Category(2000110, "Arbeitsmittel", children = emptyList()), travel))

    @Test
    fun aMainCategoryLeadsToItsChildrenWhichKnowTheirParent() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val picked = mutableListOf<Category>()
        activity.setContent { CategoryComposable.CategoryRootChooser(listOf(costs)) { picked += it } }
        click(activity, "Werbungskosten")
        assertEquals(listOf(costs), picked)

        val subActivity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        subActivity.setContent { CategoryComposable.SubCategoryChooser(costs) { picked += it } }
        click(subActivity, "Fahrtkosten")
        assertEquals(travel, picked.last())
        assertSame(costs, picked.last().parent)
    }

    private fun click(activity: ComponentActivity, text: String) {
        shadowOf(Looper.getMainLooper()).idle()
        val root = composeRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
        val node = find(root) { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }!!
        val clickable = generateSequence(node) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        clickable.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun composeRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) } }

    private fun find(node: SemanticsNode, match: (SemanticsNode) -> Boolean): SemanticsNode? =
        if (match(node)) node else node.children.firstNotNullOfOrNull { find(it, match) }
}
