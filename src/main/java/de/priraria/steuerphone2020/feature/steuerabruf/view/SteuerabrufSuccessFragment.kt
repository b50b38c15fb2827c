/*
 * Shows the result page of the tax retrieval using a SteuerAbrufResult passed in its arguments
 * under EXTRA_KEY_DATA. The view binding exists only between onCreateView and onDestroyView. The
 * host must call setCloseListener for the done button to do anything. A tracking event is sent
 * each time the view is created.
 */
package de.priraria.steuerphone2020.feature.steuerabruf.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.FragmentSteuerabrufSetupResultBinding
import de.priraria.steuerphone2020.feature.steuerabruf.model.SteuerAbrufResult
import de.priraria.steuerphone2020.feature.tracking.Tracking
import de.priraria.steuerphone2020.global.extensions.fromHtml
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToInvisible
import de.priraria.steuerphone2020.global.extensions.setToVisible

class SteuerabrufSuccessFragment : Fragment() {

    private var binding: FragmentSteuerabrufSetupResultBinding? = null
    /**
     * Held only in memory and not in the arguments, so after recreation it is null until the host
     * sets it again.
     */
    private var closeListener: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSteuerabrufSetupResultBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Runs on every view creation, so a recreated view tracks again.
        Tracking.track(Tracking.Type.ABRUF_ANTRAG)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here prevents holding a destroyed view hierarchy.
        binding = null
    }

    fun setCloseListener(closeListener: () -> Unit) {
        this.closeListener = closeListener
    }

    private fun initViews() {
        val data = getDataFromArgs()
        binding?.run {
            constraintLayoutNavigation.refundView.setToGone()
            constraintLayoutNavigation.navigationDotView.setToGone()
            constraintLayoutNavigation.navigationBtnNext.setText(R.string.abruf_btn_done)
            constraintLayoutNavigation.navigationBtnNext.setDebounceOnClickListener {
                closeListener?.invoke()
            }
            // Without arguments the title, details and icon keep their layout defaults.
            data?.let {
                abrufResultTitle.text = it.title.resolve(requireContext())
                // The text is resolved against the context first and then parsed as HTML for
                // formatting.
                abrufResultDetails.text = it.text.resolve(requireContext()).fromHtml(context)
                // Invisible keeps the icon's space, so the layout does not shift between results.
                if (it.showGreenIcon) successIcon.setToVisible() else successIcon.setToInvisible()
            }

        }
    }


    /**
     * Returns null when there are no arguments or the key holds nothing.
     */
    private fun getDataFromArgs(): SteuerAbrufResult? {
        arguments?.let {
            return it.getParcelable(EXTRA_KEY_DATA)
        }
        return null
    }

    companion object {
        const val EXTRA_KEY_DATA = "data"
    }
}
