/*
 * Shows the first step of the retrieval popup and passes its start and close taps on to callbacks
 * that the host sets.
 */
package de.priraria.steuerphone.feature.steuerabruf.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import de.priraria.steuerphone.R

/** The retrieval popup's first step: what the retrieval of the tax office's data does, start and close. */
class SteuerAbrufSetupFragment : Fragment() {

    /**
     * Defaults to a no-op, so a tap before a listener is set does nothing.
     */
    private var onStart: () -> Unit = {}
    private var onClose: () -> Unit = {}

    fun setOnStartListener(listener: () -> Unit) {
        onStart = listener
    }

    fun setOnCloseListener(listener: () -> Unit) {
        onClose = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.steuerabruf_setup, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The click handlers read the fields at tap time, so a listener set after the view exists
        // still takes effect.
        view.findViewById<View>(R.id.steuerabrufSetupStart).setOnClickListener { onStart.invoke() }
        view.findViewById<View>(R.id.steuerabrufSetupClose).setOnClickListener { onClose() }
    }
}
