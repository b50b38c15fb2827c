/*
 * A full-screen progress dialog that fades in. It is styled without a title, its window is
 * stretched to match the parent in onStart, and its decor view goes from alpha 0 to 1 over 500 ms
 * after a 500 ms delay. A progress dismissed within half a second therefore stays invisible.
 */
package de.priraria.scanner.camera.fragments

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import de.priraria.scanner.camera.R

class ProgressDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.BscProgress)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.bsc_fragment_progress, container, false)
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            dialog!!.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        val view: View? = dialog?.window?.decorView
        val animation = ObjectAnimator.ofPropertyValuesHolder(
            view, PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        )
        // Alpha is set to 0 before the animation starts, so the view stays invisible during the
        // start delay instead of showing at full opacity.
        view?.alpha = 0f
        animation.duration = 500
        animation.startDelay = 500
        animation.start()
    }
}
