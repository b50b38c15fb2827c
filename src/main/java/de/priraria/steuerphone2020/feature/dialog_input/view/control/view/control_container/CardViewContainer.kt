/*
 * Shows a list of control models as a grid of cards with three columns. CardsAdapter renders each
 * card. The container inflates its layout into itself and wires the list at construction. update
 * gives the same adapter a new list.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.onboarding.view.CardsAdapter

class CardViewContainer(viewModel: IDialogInputViewModel, parent: ViewGroup, context: Context,
                        controls: List<BaseControlModel>) : FrameLayout(context) {

    /**
     * With this FrameLayout as root, View.inflate returns it, so the list is found inside this
     * container.
     */
    private var view: View = View.inflate(context, R.layout.control_cardview, this)

    private val list: RecyclerView = view.findViewById(R.id.cardViewList)
    /**
     * toMutableList gives the adapter its own copy of the list passed in.
     */
    private val adapter = CardsAdapter(context, controls.toMutableList(), viewModel, true)

    init {
        // Cards are laid out three per row.
        list.layoutManager = GridLayoutManager(context, 3)
        list.adapter = adapter
    }

    /**
     * The adapter object stays the same and only its data is replaced.
     */
    fun update(controls: MutableList<BaseControlModel>) {

        adapter.updateData(controls)
    }
}
