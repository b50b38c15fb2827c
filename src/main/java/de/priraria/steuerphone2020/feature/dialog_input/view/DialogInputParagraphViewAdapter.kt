/*
 * A RecyclerView adapter that shows the base blocks of one paragraph, choosing between a block
 * layout and a block row layout per item. The view type is the block type's enum ordinal, which
 * onCreateViewHolder compares with BLOCK to pick the layout. On binding, the holder's BlockView or
 * BlockRowView receives the item together with the fragment, view model, focus listener,
 * paragraph, list adapter, font width, operation mode and full control list, and initializes
 * itself from them.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseBlockModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseBlockType
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BlockModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BlockRowModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ParagraphModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.BlockRowView
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.BlockView
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogOperationMode
import de.priraria.steuerphone2020.global.view.BaseFragment

class DialogInputParagraphViewAdapter(private val baseFragment: BaseFragment,
                                      private val viewModel: IDialogInputViewModel,
                                      private val focusStateListener: FocusStateListener,
                                      private val parentParagraph: ParagraphModel,
                                      private val fontCharacterWidth: Int,
                                      private val dialogInputListAdapter: DialogInputListAdapter,
                                      private val operationMode: DialogOperationMode,
                                      private val allControlsInDialog: List<BaseControlModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list reference is taken once at construction; if the paragraph's baseBlocks property is
     * later reassigned, this adapter keeps showing the old list.
     */
    private var items: List<BaseBlockModel> = parentParagraph.baseBlocks

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the BLOCK ordinal gets the block layout; every other ordinal falls through to the
        // row layout.
        return if (viewType == BaseBlockType.BLOCK.ordinal)
            DialogInputParagraphViewAdapterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.itemview_list_input_block_view, parent, false))
        else
            DialogInputParagraphRowViewAdapterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.itemview_list_input_block_row_view, parent, false))
    }

    override fun getItemCount(): Int = items.count()

    override fun getItemViewType(position: Int): Int {
        // Ordinals follow enum declaration order; this value must match the comparison in
        // onCreateViewHolder.
        return items[position].type.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders marked non-recyclable are not reused for other positions, so a view initialized
        // for one block is never rebound to a different block.
        holder.setIsRecyclable(false)
        val item = items[position]

        // The casts rely on each BlockModel reporting type BLOCK and each BlockRowModel another
        // type; a mismatch throws ClassCastException. An item of neither class is left unbound.
        if (item is BlockModel) (holder as DialogInputParagraphViewAdapterViewHolder).blockView.initBlock(item, baseFragment, viewModel, focusStateListener, parentParagraph, dialogInputListAdapter, fontCharacterWidth, operationMode, allControlsInDialog)
        else if (item is BlockRowModel) {
            (holder as DialogInputParagraphRowViewAdapterViewHolder).blockRowView.initBlockRow(item, baseFragment, viewModel, focusStateListener, parentParagraph, dialogInputListAdapter, fontCharacterWidth, operationMode, allControlsInDialog)
        }
    }

    class DialogInputParagraphViewAdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The child view is looked up once, when the holder is created.
         */
        val blockView: BlockView = itemView.findViewById(R.id.block_view_paragraph_adapter)
    }

    class DialogInputParagraphRowViewAdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val blockRowView: BlockRowView = itemView.findViewById(R.id.block_row_view_paragraph_adapter)
    }
}
