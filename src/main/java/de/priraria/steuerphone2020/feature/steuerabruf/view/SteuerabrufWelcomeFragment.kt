/*
 * Shows the tax-retrieval welcome screen, with the refund view and dot indicator hidden and the
 * next button relabelled with a right arrow. The host supplies its behaviour through the two
 * setter callbacks. Tapping next asks the hosting BaseActivity whether the user is anonymous: if
 * so, the anonymous popup opens, otherwise the start listener runs. The view binding exists only
 * between onCreateView and onDestroyView.
 */
package de.priraria.steuerphone2020.feature.steuerabruf.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.FragmentSteuerabrufWelcomeBinding
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.view.BaseActivity

class SteuerabrufWelcomeFragment : Fragment() {

    /**
     * Non-null only while the view exists; it is cleared in onDestroyView so the fragment holds no
     * destroyed view hierarchy.
     */
    private var binding: FragmentSteuerabrufWelcomeBinding? = null

    private var closeListener: (() -> Unit)? = null
    private var startSteuerabrufListener: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = FragmentSteuerabrufWelcomeBinding.inflate(inflater, container, false)
        .also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    fun setCloseListener(closeListener: () -> Unit) {
        this.closeListener = closeListener
    }

    fun setStartSteuerabrufListener(startSteuerabrufListener: () -> Unit) {
        this.startSteuerabrufListener = startSteuerabrufListener
    }

    private fun initViews() {
        // If the binding is null there is no view, so nothing is configured.
        binding?.let { binding ->
            binding.constraintLayoutNavigation.refundView.setToGone()
            binding.constraintLayoutNavigation.navigationDotView.setToGone()
            binding.constraintLayoutNavigation.navigationBtnNext.setText(R.string.abruf_btn_next)
            binding.constraintLayoutNavigation.navigationBtnNext.showArrowRight()
            binding.constraintLayoutNavigation.navigationBtnNext.setDebounceOnClickListener {
                // Requires the host activity to be a BaseActivity; the cast throws otherwise.
                if ((activity as BaseActivity).isAnonymous()) {
                    SteuerabrufAnonymPopup.newInstance().show(parentFragmentManager, "javaClass")
                } else {
                    // If no listener has been set, the tap has no effect.
                    startSteuerabrufListener?.invoke()
                }
            }
        }
    }
}
