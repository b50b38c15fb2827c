/*
 * Tells RecyclerView's DiffUtil how two lists of control models differ, so that only changed rows
 * are rebound. Two items count as the same control when their names match. Their contents are
 * equal when their values match, and for auto-complete controls the suggestion lists must also
 * match.
 */
package de.priraria.steuerphone2020.feature.onboarding

import androidx.recyclerview.widget.DiffUtil

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AutoCompleteEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.global.extensions.deepEquals

internal class ControlDiffCallback(
    private val oldList: List<BaseControlModel>,
    private val newList: List<BaseControlModel>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Names are expected to be unique within a list. If two controls share a name, DiffUtil
        // may pair the wrong rows.
        return oldList[oldItemPosition].name == newList[newItemPosition].name
    }

    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        // Only the new item's type is checked. If the old item was not an auto-complete control,
        // its list counts as empty. For example, an old plain control with value "x" equals a new
        // auto-complete control with value "x" and no suggestions.
        return if (newList[newPosition] is AutoCompleteEditModel) {

            val oldWhisperList = (oldList[oldPosition] as? AutoCompleteEditModel)?.whisperList
                ?: emptyList()
            val newWhisperList =
                (newList[newPosition] as? AutoCompleteEditModel)?.whisperList ?: emptyList()
            oldList[oldPosition].value == newList[newPosition].value &&
                    oldWhisperList.deepEquals(newWhisperList)
        } else {
            oldList[oldPosition].value == newList[newPosition].value
        }
    }


    /**
     * The inherited implementation returns null, so a changed item gets a full rebind.
     */
    override fun getChangePayload(oldPosition: Int, newPosition: Int): Any? {
        // Implement method if you're going to use ItemAnimator
        return super.getChangePayload(oldPosition, newPosition)
    }
}
