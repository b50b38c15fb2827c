/*
 * Feeds a RecyclerView with one full-width Button per account, built in code rather than inflated
 * from a layout. Binding labels the button with the account's e-mail and wires a click that passes
 * QuickLoginAction.ACCOUNTS with that row's account to onAction.
 */
package vp

import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import loginstate.QuickLoginAction
import quickloginmodel.Account

/** The stored accounts, one button each (its e-mail); a tap hands the account on for its quick login. */
class AccountsAdapter(
    private val onAction: (QuickLoginAction, Account) -> Unit,
    private val accounts: List<Account>,
) : RecyclerView.Adapter<AccountsAdapter.Holder>() {

    class Holder(val button: Button) : RecyclerView.ViewHolder(button)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(Button(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val account = accounts[position]
        holder.button.text = account.email
        // The listener is set again on every bind because a recycled holder would otherwise keep
        // the account of the row it showed before.
        holder.button.setOnClickListener { onAction(QuickLoginAction.ACCOUNTS, account) }
    }

    override fun getItemCount() = accounts.size
}
