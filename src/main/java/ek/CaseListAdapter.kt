/*
 * Fills a RecyclerView with plain text rows built once, when the adapter is created, from the
 * configured steps, an optional case number row and two tappable rows. Binding looks up each row's
 * string resource, formats it with the row's optional argument and sets or clears the click
 * action. Because the rows are fixed at construction, a new case id or flag value needs a new
 * adapter.
 */
package ek

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.priraria.core.network.api.modules.config.entities.AppFeatureIdent
import de.priraria.core.network.api.modules.identity.entities.IdentityProvider
import dk.IdentificationStrings
import lk.IdentificationConfig

/**
 * The rows of the identification screen: the provider's steps, the PostIdent case number once there is one, and
 * the two rows that open the info and the hint.
 */
class CaseListAdapter(
    private val provider: IdentityProvider,
    config: IdentificationConfig,
    private val postIdentCaseId: String?,
    private val remoteFlags: AppFeatureIdent,
    private val onInfoClick: () -> Unit,
    private val onHintClick: () -> Unit,
) : RecyclerView.Adapter<CaseListAdapter.RowHolder>() {

    /**
     * The holder's whole view is the TextView itself.
     */
    class RowHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * text is a string resource id; arg, when set, is passed to it as the format argument.
     */
    private class Row(val text: Int, val arg: String? = null, val onClick: (() -> Unit)? = null)

    /**
     * The case number row appears only for a non-null id when the provider is POSTIDENT and the
     * postIdent flag is not false. A null flag counts as on, so id "123" with a null flag adds the
     * row, while a false flag leaves it out.
     */
    private val rows: List<Row> = config.steps.map { Row(it) } +
        listOfNotNull(postIdentCaseId?.takeIf { provider == IdentityProvider.POSTIDENT && remoteFlags.postIdent != false }
            ?.let { Row(IdentificationStrings.caseId, it) }) +
        Row(IdentificationStrings.caseListInfoTitle, onClick = onInfoClick) +
        Row(IdentificationStrings.caseListHintTitle, onClick = onHintClick)

    override fun getItemCount(): Int = rows.size

    /**
     * There is only one kind of row, so viewType is not used and each row is a bare TextView
     * created in code.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(TextView(parent.context))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val row = rows[position]
        holder.text.text = holder.text.context.getString(row.text, row.arg)
        // Rows without an action get a null listener, which also removes a listener left on a
        // recycled holder.
        holder.text.setOnClickListener(row.onClick?.let { click -> View.OnClickListener { click() } })
    }
}
