/*
 * Shows a popup whose message resource id is stored in the arguments by newInstance and applied in
 * setupViews. The positive button resolves the view model's purchase label to text and passes it
 * to the callback from setClickListener; negative, close and back press only dismiss.
 */
package de.priraria.feature.base.ui

import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import de.priraria.feature.base.R
import databinding.ProfiCheckPopupBinding
import extensions.setDebouncedClickListener
import navigation.navigateTo
import js.DialogResources

@AndroidEntryPoint(BaseFragmentDialog::class)
class ProfiCheckPopupFragment : Hilt_ProfiCheckPopupFragment() {

    /**
     * Back press dismisses the popup the same way as the negative and close buttons.
     */
    private class ProfiCheckDialog(activity: FragmentActivity, theme: Int) : Dialog(activity, theme) {
        @Deprecated("Deprecated in Java")
        override fun onBackPressed() {
            dismiss()
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment holds no views after they
     * are destroyed; every use goes through safe calls.
     */
    private var binding: ProfiCheckPopupBinding? = null
    private val viewModel: ProfiCheckPopupViewModel by viewModels()
    /**
     * Null until setClickListener is called, and in that case the positive button does nothing.
     */
    private var clickListener: ((String) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ProfiCheckDialog(requireActivity(), DialogResources.popupDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = ProfiCheckPopupBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = DialogResources.popupWindowAnimation
        setupViews()
    }

    private fun setupViews() {
        binding?.positiveButton?.setDebouncedClickListener {
            // Context is null once the fragment is detached, so the label is resolved and
            // delivered only while attached.
            context?.let {
                clickListener?.invoke(viewModel.getPurchaseLabel().toText(it))
            }
        }
        binding?.negativeButton?.setDebouncedClickListener { dismiss() }

        binding?.closeButton?.setDebouncedClickListener { dismiss() }

        binding?.linkText?.setDebouncedClickListener {
            navigateTo(
                R.string.profi_check_info_title,
                text = HtmlCompat.fromHtml(getString(R.string.profi_check_info), HtmlCompat.FROM_HTML_MODE_LEGACY),
            )
        }

        requireArguments().let {
            val textRes = it.getInt(TEXT_RES_KEY)
            // getInt gives 0 for a missing key and 0 is no valid resource id, so in that case the
            // layout's own text is kept.
            if (textRes != 0) {
                binding?.messageText?.text = getString(textRes)
            }
        }
    }

    fun setClickListener(clickListener: (label: String) -> Unit) {
        this.clickListener = clickListener
    }

    companion object {
        private const val TEXT_RES_KEY = "text_res"

        /**
         * Callers must create the fragment through this so requireArguments in setupViews finds a
         * bundle.
         */
        fun newInstance(@StringRes text: Int = R.string.default_text): ProfiCheckPopupFragment =
            ProfiCheckPopupFragment().apply {
                arguments = bundleOf(
                    TEXT_RES_KEY to text,
                )
            }
    }
}
