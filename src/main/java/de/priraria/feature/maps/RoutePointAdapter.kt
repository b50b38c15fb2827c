package de.priraria.feature.maps

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The points of the route to calculate: one field per point (start, then destination), which
 * writes into [routePoints]; below them the check box for the way back, when the form asks for
 * it. "Done" on the keyboard calculates the route.
 */
class RoutePointAdapter(
    private val context: Context,
    private val routePoints: MutableList<String>,
    private val showBidirectionalCheckbox: Boolean?,
    private val bidirectionalCheckboxState: Boolean?,
    private val onCheckBoxClicked: (Boolean) -> Unit,
    private val onButtonClicked: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class PointViewHolder(val field: EditText) : RecyclerView.ViewHolder(field) {
        var watcher: TextWatcher? = null
    }

    private class CheckBoxViewHolder(val checkBox: CheckBox) : RecyclerView.ViewHolder(checkBox)

    private val hasCheckBox get() = showBidirectionalCheckbox == true

    override fun getItemViewType(position: Int): Int = if (position < routePoints.size) POINT else CHECK_BOX

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val params = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return if (viewType == POINT) {
            PointViewHolder(EditText(context).apply { layoutParams = params; isSingleLine = true })
        } else {
            CheckBoxViewHolder(CheckBox(context).apply { layoutParams = params; setText(R.string.maps_two_way_route) })
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PointViewHolder -> {
                holder.watcher?.let(holder.field::removeTextChangedListener)
                holder.field.setText(routePoints[position])
                holder.field.setHint(if (position == 0) R.string.maps_start_point else R.string.maps_destination_point)
                val last = position == routePoints.size - 1
                holder.field.imeOptions = if (last) EditorInfo.IME_ACTION_DONE else EditorInfo.IME_ACTION_NEXT
                holder.field.setOnEditorActionListener { _: TextView, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) onButtonClicked()
                    false
                }
                holder.watcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        val index = holder.bindingAdapterPosition
                        if (index in routePoints.indices) routePoints[index] = s?.toString().orEmpty()
                    }
                }.also(holder.field::addTextChangedListener)
            }
            is CheckBoxViewHolder -> {
                holder.checkBox.setOnCheckedChangeListener(null)
                holder.checkBox.isChecked = bidirectionalCheckboxState == true
                holder.checkBox.setOnCheckedChangeListener { _, checked -> onCheckBoxClicked(checked) }
            }
        }
    }

    override fun getItemCount(): Int = routePoints.size + if (hasCheckBox) 1 else 0

    private companion object {
        const val POINT = 0
        const val CHECK_BOX = 1
    }
}
