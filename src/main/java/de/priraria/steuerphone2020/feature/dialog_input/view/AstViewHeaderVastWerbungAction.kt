/*
 * Reports the stored flag and title, plus the adapter's current vastTip, to the adapter's
 * vastWerbung listener on each call; nothing happens while no listener is set.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

class AstViewHeaderVastWerbungAction(private val isVastWerbung: Boolean,
                                     private val title: String,
                                     private val adapter: DialogInputListAdapter
) : () -> Unit {

    override fun invoke() {
        notifyVastWerbungListener()
    }


    private fun notifyVastWerbungListener() {
        // The tip is read at call time and becomes an empty string when no input model is set.
        adapter.vastWerbungListener?.invoke(
                isVastWerbung,
                title,
                adapter.inputModel?.vastTip ?: "")
    }

}
