/*
 * Shows a list of quick-login accounts in an alert dialog and passes each list click on to the
 * view model. A caller must create the fragment with newInstance and call setup with the view
 * model and accounts before showing it, because onCreateDialog reads both.
 */
package de.priraria.steuerphone.feature.login.quicklogin

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import quickloginmodel.Account
import vp.AccountsAdapter
import wn.QuickLoginAccountsDialogBinding

class QuickLoginAccountsDialogFragment : BaseFragmentDialog() {
    private var binding: QuickLoginAccountsDialogBinding? = null

    private lateinit var viewModel: QuickLoginViewModel

    private lateinit var accounts: List<Account>

    /**
     * Stores both values in lateinit fields and returns the same instance so the call can be
     * chained onto newInstance. Showing the dialog before this call makes onCreateDialog throw on
     * its first read of a lateinit field.
     */
    fun setup(
        viewModel: QuickLoginViewModel,
        accounts: List<Account>
    ): QuickLoginAccountsDialogFragment {
        this.viewModel = viewModel
        this.accounts = accounts
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Recreated by the system (rotation, process restore), setup is not called again and the
        // view model cannot be handed back, so the dialog closes instead.
        if (savedInstanceState != null) {
            dismiss()
            return super.onCreateDialog(savedInstanceState)
        }
        binding = QuickLoginAccountsDialogBinding.inflate(LayoutInflater.from(context)).apply {
            accountsList.layoutManager =
                LinearLayoutManager(context)
            accountsList.setHasFixedSize(true)
            // A click on a row sends the button type and that row's account to
            // onQuickLoginClicked.
            accountsList.adapter = AccountsAdapter(
                { buttonType, account -> viewModel.onQuickLoginClicked(buttonType, account = account) },
                accounts
            )
        }
        return AlertDialog.Builder(requireActivity()).setView(binding?.root).create()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    companion object {

        fun newInstance() = QuickLoginAccountsDialogFragment()
    }
}
