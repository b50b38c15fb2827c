/*
 * Hosts SteuerAbrufResultFragment in a bare FragmentActivity. It checks that the title and text
 * resources resolve with their argument, and that the bold tags around the name do not reach the
 * shown text. It also checks that a click on the close view calls the listener. The listener is
 * set on the fragment before commitNow, so it is in place before the view exists and is clicked.
 */
package de.priraria.steuerphone.feature.steuerabruf.view

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import de.priraria.steuerphone.R
import de.priraria.steuerphone.feature.steuerabruf.model.SteuerAbrufResult
import de.priraria.steuerphone.global.util.model.ViewModelStringResource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The retrieval's result step shows the status the view model built (the name unmarked) and closes through its listener. */
@RunWith(RobolectricTestRunner::class)
class SteuerAbrufResultFragmentTest {

    @Test
    fun theStatusIsShownAndCloseReportsBack() {
        val result = SteuerAbrufResult(
            title = ViewModelStringResource(R.string.steuerabruf_status_headline_1_allowed),
            text = ViewModelStringResource(R.string.steuerabruf_status_subheadline_1_allowed, arrayListOf("<b>Erika Muster</b>")),
        )
        var closed = false
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SteuerAbrufResultFragment.newInstance(result).apply { setOnCloseListener { closed = true } }
        // commitNow attaches the fragment synchronously, so requireView below finds a created view
        // instead of throwing.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // Expected strings are the resolved resources, so a change to those resource texts breaks
        // these assertions.
        val view = fragment.requireView()
        assertEquals("Abruf freigeschaltet", view.findViewById<TextView>(R.id.steuerabrufResultTitle).text.toString())
        assertEquals("Die Daten von Erika Muster können abgerufen werden.", view.findViewById<TextView>(R.id.steuerabrufResultText).text.toString())
        view.findViewById<TextView>(R.id.steuerabrufResultClose).performClick()
        assertTrue(closed)
    }
}
