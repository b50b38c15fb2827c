/*
 * A vertical, elevated container for one paragraph of an input dialog, holding a header view and a
 * RecyclerView of the paragraph's blocks. setBlocks stores the model and attaches a
 * DialogInputParagraphViewAdapter built from the given fragment, view model, listeners and dialog
 * controls. update does not rebind the adapter: it stores the new model and pushes matching block
 * and block-row models into the child views already laid out. getLayoutParams adds spacing below
 * every paragraph except the one built with isLastItem set.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BlockModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BlockRowModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ParagraphModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.BlockRowView
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.BlockView
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogOperationMode
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.view.BaseFragment

/**
 * The constructor takes extra arguments, so the view is created in code rather than inflated from
 * XML, which the ViewConstructor lint check would flag.
 */
@SuppressLint("ViewConstructor")
class ParagraphView(context: Context, val index: Int, private val isLastItem: Boolean) :
    LinearLayout(context) {

    /**
     * Holds the model passed most recently to setBlocks or update.
     */
    private var paragraphModel: ParagraphModel? = null
    private val recyclerView: RecyclerView
    private val groupDialogInput: DialogInputHeaderView

    init {
        outlineProvider = ViewOutlineProvider.BOUNDS
        elevation = 4.dpToPx(context).toFloat()
        // With clipping off, children may draw outside this view's bounds and padding.
        clipChildren = false
        clipToPadding = false
        orientation = VERTICAL
        inflate(context, R.layout.itemview_dialog_input, this)
        recyclerView = findViewById<RecyclerView>(R.id.recyclerViewDialogInput).apply {
            layoutManager = LinearLayoutManager(context)
            // The list does not scroll by itself when nested in a scrolling parent.
            isNestedScrollingEnabled = false
        }
        groupDialogInput = findViewById(R.id.groupDialogInput)
    }

    // Every paragraph except the last one gets spacing below it
    override fun getLayoutParams(): ViewGroup.LayoutParams {
        // A new params object is built on every call, so the result depends only on isLastItem: a
        // non-last paragraph gets a 12 dp bottom margin, the last gets none.
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        if (!isLastItem) {
            params.bottomMargin = 12.dpToPx(context)
        }

        return params
    }

    fun setHeaderText(text: String?) {
        groupDialogInput.setText(text)
        // A null or blank header is hidden, while its text is still set first.
        if (text.isNullOrBlank()) {
            groupDialogInput.setToGone()
        }
    }

    fun setBlocks(
        baseFragment: BaseFragment?,
        viewModel: IDialogInputViewModel,
        focusStateListener: FocusStateListener,
        paragraphModel: ParagraphModel,
        fontCharacterWidth: Int,
        dialogInputListAdapter: DialogInputListAdapter,
        operationMode: DialogOperationMode,
        allControlsInDialog: List<BaseControlModel>
    ) {
        this.paragraphModel = paragraphModel
        // With no fragment no adapter is set, and a later update then finds no adapter and changes
        // nothing.
        baseFragment?.let {
            recyclerView.adapter =
                DialogInputParagraphViewAdapter(
                    baseFragment,
                    viewModel,
                    focusStateListener,
                    paragraphModel,
                    fontCharacterWidth,
                    dialogInputListAdapter,
                    operationMode,
                    allControlsInDialog
                )
        }
    }

    fun update(paragraphModel: ParagraphModel, allControlsInDialog: List<BaseControlModel>) {
        this.paragraphModel = paragraphModel

        // The index runs up to the adapter's item count but reads the currently laid-out children;
        // an index with no child yields null and matches neither branch.
        recyclerView.adapter?.let { adapter ->
            for (i in 0 until adapter.itemCount) {
                when (val viewHolder = recyclerView.getChildAt(i)) {
                    is BlockView -> {
                        paragraphModel.baseBlocks.forEach { baseBlockModel ->
                            if (baseBlockModel is BlockModel) {
                                // A block view is refreshed only for a model marked UPDATED whose
                                // index and row index both match, e.g. a view at index 2 in row 0
                                // takes only the updated model with index 2 and row 0.
                                if (baseBlockModel.updateState == UpdateStatus.UPDATED &&
                                    viewHolder.index?.equals(baseBlockModel.index) == true &&
                                    viewHolder.blockRowIndex == baseBlockModel.blockRowIndex
                                ) {
                                    viewHolder.updateBlock(paragraphModel, baseBlockModel,allControlsInDialog)
                                }
                            }
                        }
                    }
                    is BlockRowView -> {
                        paragraphModel.baseBlocks.forEach { baseBlockModel ->
                            if (baseBlockModel is BlockRowModel) {
                                // Block rows are matched by row index alone, with no UPDATED
                                // check, so every matching row is refreshed on each update.
                                if (viewHolder.blockRowIndex == baseBlockModel.blockRowIndex) {
                                    viewHolder.updateBlockRow(
                                        paragraphModel,
                                        baseBlockModel,
                                        allControlsInDialog
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
