/*
 * A compound view that fills a quick-login form from a view object and turns each button press
 * into a call to onQuickLoginClicked on the view model. bind must run before any button works,
 * because it fills the inputs from the last stored credentials and sets every click listener. Most
 * actions read the current input text through quickLoginLoginViewObject at click time, so edits
 * made after bind are sent. The accounts button instead opens QuickLoginAccountsDialogFragment
 * with the account list.
 */
package de.priraria.steuerphone.feature.login.quicklogin

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import mk.R
import loginstate.QuickLoginAction
import extensions.ViewUtils
import extensions.setDebouncedClickListener
import qk.QuickLoginBinding
import quickloginmodel.QuickLoginCredentials
import quickloginmodel.QuickLoginViewObject
import fragments.FragmentHosts

class QuickLoginView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Inflated and attached to this layout at construction, so the child views exist before bind
     * is called.
     */
    private var binding: QuickLoginBinding? =
        QuickLoginBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Built fresh on every read from the current input text. The PIN text goes through toIntOrNull
     * into taxYear, so "42" becomes 42, while empty or non-numeric text becomes null. The account
     * number goes into customerID and the code into taxID.
     */
    private val quickLoginLoginViewObject: QuickLoginCredentials
        get() {
            val pin = binding?.pinInput?.text?.toString()?.toIntOrNull()
            val email = binding?.emailInput?.text?.toString()
            val password = binding?.passwordInput?.text?.toString()
            val accountNumber = binding?.accountNumberInput?.text?.toString()
            val code = binding?.codeInput?.text?.toString()
            return QuickLoginCredentials(
                email = email,
                password = password,
                taxYear = pin,
                taxID = code,
                customerID = accountNumber
            )
        }

    fun bind(
        fragment: Fragment?,
        viewModel: QuickLoginViewModel,
        viewObject: QuickLoginViewObject
    ) {
        val caption = context.getString(R.string.quick_login_caption, viewObject.serverSettingsString, viewObject.lastItem.email)
        val credentials = viewObject.lastItem
        binding?.container?.let { ViewUtils.show(it) }
        binding?.titleText?.text = HtmlCompat.fromHtml(caption, 0)
        binding?.emailInput?.setText(credentials?.email)
        binding?.passwordInput?.setText(credentials?.password)
        binding?.accountNumberInput?.setText(credentials?.customerID)
        binding?.pinInput?.setText(credentials?.taxYear?.toString())
        binding?.codeInput?.setText(credentials?.taxID)
        binding?.secretInput?.setText(credentials?.secret)
        binding?.goToDialogButton?.setDebouncedClickListener {
            viewModel.onQuickLoginClicked(QuickLoginAction.GO_TO_DIALOG, quickLoginLoginViewObject)
        }
        // Sends only the secret text, through QuickLoginCredentials.of, under the same
        // GO_TO_DIALOG action as the button above. The other inputs are not sent.
        binding?.secretDialogButton?.setDebouncedClickListener {
            viewModel.onQuickLoginClicked(
                QuickLoginAction.GO_TO_DIALOG,
                QuickLoginCredentials.of(binding?.secretInput?.text?.toString())
            )
        }
        binding?.taxDeclarationsButton?.setDebouncedClickListener {
            viewModel.onQuickLoginClicked(
                QuickLoginAction.GO_TO_TAX_DECLARATIONS,
                quickLoginLoginViewObject
            )
        }
        binding?.taxDeclarationButton?.setDebouncedClickListener {
            viewModel.onQuickLoginClicked(
                QuickLoginAction.GO_TO_TAX_DECLARATION,
                quickLoginLoginViewObject
            )
        }
        binding?.anonymousButton?.setDebouncedClickListener {
            viewModel.onQuickLoginClicked(QuickLoginAction.ANONYMOUS)
        }
        binding?.accountsButton?.setDebouncedClickListener {
            // Nothing happens if fragment is null, if no fragment manager is found, or if
            // viewObject.accounts is null.
            fragment?.let { FragmentHosts.findFragmentManager(it) }?.let { fm ->
                viewObject.accounts?.run {
                    QuickLoginAccountsDialogFragment.newInstance().setup(viewModel, accounts = this).let {
                        FragmentHosts.show(it, fm)
                    }
                }
            }
        }
    }
}
