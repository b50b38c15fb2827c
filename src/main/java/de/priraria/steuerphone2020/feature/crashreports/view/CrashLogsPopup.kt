/*
 * Shows a dialog asking the user to confirm sending logs, with an optional comment and an optional
 * send-by-email checkbox. newInstance stores the email permission in the arguments, and initViews
 * reads it to show or hide the checkbox. Callers register the positive and negative listeners.
 * Each button dismisses the dialog first and then invokes its listener, and the positive listener
 * receives the checkbox state and the comment text.
 */
package de.priraria.steuerphone2020.feature.crashreports.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import de.priraria.steuerphone2020.databinding.PopupCrashlogsBinding
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible

internal class CrashLogsPopup : DialogFragment() {

    private var binding: PopupCrashlogsBinding? = null
    private var positiveClickListener: ((Boolean, String) -> Unit)? = null
    private var negativeClickListener: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PopupCrashlogsBinding.inflate(inflater, container, false)
        initViews()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding once the view is gone, so later callbacks reach null through the
        // safe calls.
        binding = null
    }

    private fun initViews() {
        // With cancelling disabled, back presses and outside touches do not close the dialog; only
        // the two buttons do.
        isCancelable = false
        binding?.apply {
            messageView.isEnabled
            // The comment is enabled only while this option is checked and is cleared when it is
            // unchecked, so the positive listener gets an empty string unless the option stays
            // selected.
            radioBtnSteps.setOnCheckedChangeListener { _, isChecked ->
                messageView.isEnabled = isChecked
                if (!isChecked) messageView.setText("")
            }
            popupButtonNegative.setDebounceOnClickListener {
                dismiss()
                negativeClickListener?.invoke()
            }
            popupButtonPositive.setDebounceOnClickListener {
                dismiss()
                positiveClickListener?.invoke(
                    checkBoxSendViaEmail.isChecked,
                    messageView.text.toString()
                )
            }
            if (getAllowSendViaEmail()) checkBoxSendViaEmail.setToVisible()
            else checkBoxSendViaEmail.setToGone()
        }
    }

    companion object {
        private const val ALLOW_SEND_VIA_EMAIL = "allowSendViaEmail"
        fun newInstance(allowSendViaEmail: Boolean): CrashLogsPopup {
            val fragment = CrashLogsPopup()
            val args = Bundle()
            args.putSerializable(ALLOW_SEND_VIA_EMAIL, allowSendViaEmail)
            fragment.arguments = args
            return fragment
        }
    }

    fun setPositiveClickListener(positiveClickListener: (sendViaEmail: Boolean, userComment: String) -> Unit) {
        this.positiveClickListener = positiveClickListener
    }

    fun setNegativeClickListener(negativeClickListener: () -> Unit) {
        this.negativeClickListener = negativeClickListener
    }

    private fun getAllowSendViaEmail(): Boolean {
        // A missing arguments bundle yields false, so the email checkbox stays hidden.
        return this.arguments?.let { it.getSerializable(ALLOW_SEND_VIA_EMAIL) as Boolean } ?: false
    }
}
