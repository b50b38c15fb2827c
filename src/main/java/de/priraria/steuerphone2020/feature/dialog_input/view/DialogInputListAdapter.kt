/*
 * Feeds the paragraphs of a dialog input form into a list container and decides which control in
 * it holds focus. Models arrive through setData, updateData and the table-specific setters. These
 * replace items and the flat control list allControls, redraw or partly update paragraph views,
 * rebuild the header views above the list and then pick a control to focus. The shared focus state
 * is the single name focusedControlName: a focus change clears the view found under the old name,
 * focuses the view found under the new one, and is often also forwarded to the outer
 * FocusStateListener. Paragraph rows may not be laid out yet, so control and block lookups wait
 * for one global layout pass plus 100 ms before searching the view tree.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IControlView
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.Tooltip
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.VastType
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseBlockModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BlockModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DialogInputModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditInputOverViewModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditRowInputModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ParagraphModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.StaticTextModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TableViewInputModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ToggleModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.BlockView
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.AutoCompleteEditViewContainer
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.EuroEditViewContainer
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container.EuroTableEditContainer
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogNavigationEventRequestedModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogOperationMode
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.findFirstFocusableControl
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.isAutoCompleteControl
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.generateViewTag
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.hasShowablePlausi
import de.priraria.steuerphone2020.global.extensions.loadGifSingleAnimation
import de.priraria.steuerphone2020.global.extensions.getIndexOf
import de.priraria.steuerphone2020.global.extensions.firstFocusableControlIsOfType
import de.priraria.steuerphone2020.global.extensions.containsPlausis
import de.priraria.steuerphone2020.global.extensions.isFirstFocusableControl
import de.priraria.steuerphone2020.global.extensions.fromHtml
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.view.BaseFragment
import de.priraria.steuerphone2020.global.view.MainActivity
import kotlin.jvm.internal.Ref

/**
 * Adapter that also acts as the FocusStateListener for its own paragraph views. It handles focus
 * requests locally by updating focusedControlName, then passes most of them on to the
 * focusStateListener supplied by the caller. The two optional lambdas receive clicks on the header
 * views built by handleHeaderView.
 */
open class DialogInputListAdapter(
        open val context: Context,
        open val viewModel: IDialogInputViewModel,
        open val baseFragment: BaseFragment?,
        open val focusStateListener: FocusStateListener?,
        open val vastWerbungListener: ((isAdvertisement: Boolean, advertisementSubtitle: String, guideTitle: String) -> Unit)? = null,
        open val defaultHeaderListener: ((headerType: String, text: String?) -> Unit)? = null

) : DialogInputListViewAdapter(), FocusStateListener {

    /**
     * Latest dialog model; the header builders and the plausi search read vast, corona, due and
     * paragraph data from it, not from items.
     */
    internal var inputModel: DialogInputModel? = null

    /**
     * Paragraphs currently shown; a position in this list is an adapter position, while
     * ParagraphModel.index is the logical paragraph index.
     */
    private var items: List<ParagraphModel> = emptyList()
    /**
     * Flat control list in dialog order; the next-control search, the first-focusable search and
     * the plausi search all walk it from the front.
     */
    private var allControls: List<BaseControlModel> = emptyList()
    internal var controlLongPressListener: ((Tooltip) -> Unit)? = null
    /**
     * View tag of the control that currently holds focus, or null; lookups use it with
     * findViewWithTag, so it must equal the tag set on the control view.
     */
    var focusedControlName: String? = null
    /**
     * Handed unchanged to each paragraph in onBindView.
     */
    var operationMode: DialogOperationMode = DialogOperationMode.REGULAR
    /**
     * Holds the last VastAdView built; it is reset to null each time the vast header is rebuilt.
     */
    private var vastAdView: VastAdView? = null
    /**
     * Width in dp, converted to pixels per bind, that paragraphs receive as one font character
     * width.
     */
    private val fontCharacterWidth = 20

    /**
     * Full load: items are replaced, the headers are rebuilt, and the last focused control is
     * refocused only for a fresh dialog. When coming from a sub-dialog or a table view input, the
     * focus is left alone.
     */
    override fun setData(dialogInputModel: DialogInputModel) {
        this.inputModel = dialogInputModel

        allControls = dialogInputModel.allControls
        setItems(dialogInputModel.paragraphs)
        handleHeaderView()

        // The table check compares with != true because comingFromTableViewInput is nullable; null
        // counts as not coming from a table.
        if (!this.inputModel!!.comingFromSubDialog && this.inputModel!!.comingFromTableViewInput != true) {
            focusedControlName?.let { controlName ->
                focusControlAndClearPreviousControl(null, controlName)
            }
        }
    }

    /**
     * Only redrawDialog == true replaces all items; false or null goes through updateItems, which
     * refreshes only paragraphs marked UPDATED.
     */
    override fun updateData(dialogInputModel: DialogInputModel) {
        this.inputModel = dialogInputModel
        this.allControls = dialogInputModel.allControls
        if (dialogInputModel.redrawDialog == true) {
            setItems(dialogInputModel.paragraphs)
            // Three focus cases. From an update value, the stored name is refocused. From a table
            // view input without an update value, focus is not touched. In every other case
            // handleListFocus chooses the target.
            if (dialogInputModel.comingFromTableViewInput == true || dialogInputModel.comingFromUpdateValue) {
                if (dialogInputModel.comingFromUpdateValue) {
                    focusedControlName?.let { controlName ->
                        focusControlAndClearPreviousControl(null, controlName)
                    }
                }
            } else {
                handleListFocus(dialogInputModel.refocusControl)
            }

        } else {
            updateItems(dialogInputModel.paragraphs)
        }
    }

    /**
     * Stores the lambda that onControlLongPressed calls with a control's tooltip.
     */
    fun setControlLongPressListener(controlLongPressListener: (Tooltip) -> Unit) {
        this.controlLongPressListener = controlLongPressListener
    }

    /**
     * Loads a table view input. Focus is set only when the model is not an update, or when a
     * control name is already remembered. Afterwards plausis may take focus over, and the top item
     * view is removed.
     */
    fun setTableView(tableViewInputModel: TableViewInputModel) {
        allControls = tableViewInputModel.allControls
        items = tableViewInputModel.paragraphs
        notifyDataSetInserted()
        if (!tableViewInputModel.isUpdated || focusedControlName != null) {
            val firstFocusableControl = tableViewInputModel.allControls.findFirstFocusableControl()
            // For an explicit focus request that adds no new row, the remembered control wins.
            // Otherwise the first focusable control is used, unless it is an auto-complete
            // control.
            if (tableViewInputModel.focusControl && !tableViewInputModel.addNewRow) {
                if (focusedControlName != null) {
                    focusControlAndClearPreviousControl(null, focusedControlName!!, true)
                } else if (firstFocusableControl != null && !firstFocusableControl.isAutoCompleteControl) {
                    focusedControlName = firstFocusableControl.name
                    focusControlAndClearPreviousControl(null, firstFocusableControl.name, true)
                }
            } else if (!allControls.firstFocusableControlIsOfType(
                            ControlTypeResult.AutoCompleteDoubleEdit,
                            ControlTypeResult.AutoCompleteIntegerEdit,
                            ControlTypeResult.AutoCompleteStringEdit)) {
                if (firstFocusableControl != null) {
                    focusedControlName = firstFocusableControl.name
                    focusControlAndClearPreviousControl(null, firstFocusableControl.name, true)
                }
            }
        }
        // Runs after the focus above, so a table with plausis ends up focused on the plausi
        // instead.
        showTablePlausis(items)
        removeTopItemView()
    }

    /**
     * Loads one euro table row; it refocuses only a control already remembered in
     * focusedControlName, never a first control.
     */
    fun setEuroTableEditRowInput(euroTableEditRowInputModel: EuroTableEditRowInputModel) {
        allControls = euroTableEditRowInputModel.allControls
        items = euroTableEditRowInputModel.paragraphs
        notifyDataSetInserted()
        if (euroTableEditRowInputModel.focusControl) {
            if (focusedControlName != null) {
                focusControlAndClearPreviousControl(null, focusedControlName!!, true)
            }
        }
        showTablePlausis(items)
    }

    /**
     * Loads the euro table overview. If any control shows a plausi, the euro table cell tagged
     * with that control's name is searched, and its first plausi view is passed to
     * controlRequestsPlausiFocus.
     */
    fun setEuroTableEditOverView(euroTableEditInputOverViewModel: EuroTableEditInputOverViewModel) {
        allControls = euroTableEditInputOverViewModel.allControls
        items = euroTableEditInputOverViewModel.paragraphs
        notifyDataSetInserted()
        val controlWithplausi = getControlWithPlausi()
        controlWithplausi?.let { control ->
            findEuroTableControlByTag(control.name) { euroTableEditBlockView ->
                euroTableEditBlockView.firstPlausiView().let(::controlRequestsPlausiFocus)
            }
        }
    }

    /**
     * Row update: the control list is replaced, but only paragraphs marked UPDATED are redrawn
     * through updateItems.
     */
    fun updateEuroTableEditRowInput(euroTableEditRowInputModel: EuroTableEditRowInputModel) {
        allControls = euroTableEditRowInputModel.allControls

        updateItems(euroTableEditRowInputModel.paragraphs)
    }

    /**
     * Binds the paragraph at an adapter position. Its title becomes the view tag, and 20 dp is
     * converted to pixels for the character width. This adapter is passed in two argument
     * positions, so the paragraph's blocks report focus and clicks back here.
     */
    override fun onBindView(view: View, position: Int) {
        with(view as ParagraphView) {

            val paragraph = items[position]
            tag = paragraph.title
            setBlocks(baseFragment, viewModel, this@DialogInputListAdapter, paragraph, fontCharacterWidth.dpToPx(this@DialogInputListAdapter.context), this@DialogInputListAdapter, operationMode, allControls)
            setHeaderText(paragraph.title)
        }
    }

    /*Here we can (should) provide the list with the correct index*/
    override fun getLogicalIndexForPosition(position: Int): Int {
        // Maps an adapter position to the paragraph's logical index. Example: position 2 holding a
        // paragraph with index 5 gives 5, while a negative position such as -1 is returned
        // unchanged.
        return if (position >= 0) items[position].index else position
    }

    override fun onCreateView(position: Int): ParagraphView {
        // The new view keeps the logical index; updateItems later matches on it, and the last flag
        // is true only for the final item.
        return ParagraphView(context, getLogicalIndexForPosition(position), position == items.lastIndex)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Makes the focused view run its focus-cleared handling, but keeps focusedControlName set,
     * unlike clearFocusForAll.
     */
    fun forceCurrentControlToUpdateIfNecessary() {
        (getViewContainer()?.findViewWithTag<View>(focusedControlName) as? IControlView)?.onFocusCleared(true, selectableControlRequestsUpdateAction = null)
    }

    fun onControlLongPressed(tooltip: Tooltip) {
        controlLongPressListener?.invoke(tooltip)
    }

    /**
     * Reverse of getLogicalIndexForPosition. It returns the first adapter position whose paragraph
     * has the given logical index, and null when the index is null or no paragraph matches.
     */
    private fun getPositionForLogicalParagraphIndex(paragraphIndex: Int?): Int? {
        paragraphIndex?.let { paragraphIndex ->
            items.forEachIndexed { itemIndex, item ->
                if (item.index == paragraphIndex) {
                    return itemIndex
                }
            }
        }
        return null
    }

    override fun clearFocusForBlock(view: View?, blockModel: BaseControlModel?) {

    }

    /**
     * Handles a focus request from a control view. A new tag moves focus. The same tag moves focus
     * again only when the keyboard is forced open and the fragment does not report it visible.
     * Whatever happens, the request is forwarded to the outer listener.
     */
    override fun controlRequestsFocus(
            controlView: View?,
            tag: String?,
            forceShowKeyboard: Boolean,
            hasWhisperList: Boolean,
            hasPlausi: Boolean,
            forceScroll: Boolean,
            selectableControlRequestsUpdateAction: (() -> Unit)?) {


        var focusedOnNewView = false

        // A null tag changes no focus; it still reaches the update action below and the outer
        // listener.
        tag?.let {
            when {
                // default behavior -> new control focused, old control has focus
                tag != focusedControlName -> {
                    focusControlAndClearPreviousControl(focusedControlName, tag, false, selectableControlRequestsUpdateAction)
                    focusedControlName = tag
                    focusedOnNewView = true
                }
                // we tapped on an already focused control, but we want to force the keyboard to open
                forceShowKeyboard -> {
                    if (baseFragment?.isKeyboardVisible() != true) {
                        focusControlAndClearPreviousControl(focusedControlName, tag, false, selectableControlRequestsUpdateAction)
                        focusedControlName = tag
                        focusedOnNewView = true
                    }
                }
            }
        }

        // When no new focus was set, the update action would otherwise never run; when focus was
        // set, focusControlAndClearPreviousControl already ran it.
        if (!focusedOnNewView) {
            selectableControlRequestsUpdateAction?.invoke()
        }

        focusStateListener?.controlRequestsFocus(controlView, tag, forceShowKeyboard, hasWhisperList, hasPlausi, forceScroll, selectableControlRequestsUpdateAction)
    }

    override fun subButtonRequestsFocusFor(controlToFocus: String) {
        focusControlAndClearPreviousControl(null, controlToFocus)
    }

    override fun controlRequestsPlausiFocus(controlView: View?) {
        focusStateListener?.controlRequestsPlausiFocus(controlView)
    }

    /**
     * Only the control name is used; the view and index model are ignored.
     */
    override fun controlRequestsFocusForNextControl(currentlyFocusedView: View, indexModel: IndexModel, currentControlName: String) {
        controlRequestsFocusForNextControl(currentControlName)
    }

    /**
     * Clears the focused view and forgets its name, so no later call refocuses it.
     */
    override fun clearFocusForAll() {
        (getViewContainer()?.findViewWithTag<View>(focusedControlName) as? IControlView)?.onFocusCleared(true, selectableControlRequestsUpdateAction = null)
        focusedControlName = null
    }

    /**
     * Same as clearFocusForAll, but the focused view is told which navigation event caused the
     * clear and may ask for validation. It returns NO when no view carries the focused tag.
     */
    fun clearFocusOnNavigationEvent(dialogNavigationEventRequested: DialogNavigationEventRequestedModel, selectableControlRequestsUpdateAction: (() -> Unit)? = null): NeedsValidationOnLoseFocus {
        val result = (getViewContainer()?.findViewWithTag<View>(focusedControlName) as? IControlView)?.onFocusCleared(true, dialogNavigationEventRequested, selectableControlRequestsUpdateAction) ?: NeedsValidationOnLoseFocus.NO
        focusedControlName = null
        return result
    }

    /**
     * A click on static text moves focus on only when the control right after it in allControls is
     * a ToggleModel. Example: [StaticText, Toggle] moves focus, [StaticText, StaticText] does
     * nothing.
     */
    fun onStaticTextClicked(model: BaseControlModel) {
        val indexOfStaticTextModel = allControls.getIndexOf(model)
        if (indexOfStaticTextModel != null && allControls.size > indexOfStaticTextModel + 1 && allControls[indexOfStaticTextModel + 1] is ToggleModel) {
            controlRequestsFocusForNextControl(model.generateViewTag())
        }
    }

    /**
     * Focuses the next enabled focusable control after the named one. focusedControlName is
     * changed only when the target differs, but the outer listener always receives the request,
     * with the whisper-list flag taken from an auto-complete container.
     */
    private fun controlRequestsFocusForNextControl(currentControlName: String) {
        val nextControl = findNextControl(currentControlName)
        nextControl?.let { nextControl ->
            val nextControlView = getViewContainer()?.findViewWithTag<View>(nextControl.name)
            if (nextControl.name != focusedControlName) {
                focusControlAndClearPreviousControl(focusedControlName, nextControl.name)
                focusedControlName = nextControl.name
            }
            focusStateListener?.controlRequestsFocus(
                    (nextControlView as? IControlView)?.getRootControlView(),
                    nextControl.name,
                    false,
                    (nextControlView as? AutoCompleteEditViewContainer)?.hasWhisperList() ?: false,
                    false,
                    false)


        }

    }

    /**
     * Builds the header views in a fixed call order: vast, corona, due, then vast hints.
     */
    private fun handleHeaderView() {
        addAstViewHeaderIfPossible()
        addCoronaItemHeaderIfPossible()
        addDueItemHeaderIfPossible()
        addVastHintItemHeaderIfPossible()
    }


    /**
     * Only this builder removes the top item view before doing anything, so the headers added
     * after it in handleHeaderView start from that cleared state.
     */
    private fun addAstViewHeaderIfPossible() {
        vastAdView = null
        removeTopItemView()

        // vast 1
        if (inputModel?.vastTip.isNullOrEmpty() && inputModel?.vaStStatementShort.isNullOrEmpty() && inputModel?.vastTipType == null) {
            return
        }
        val v = VastAdView(context)
        vastAdView = v

        // A missing guide title becomes an empty string, both on screen and in the click callback.
        val title = inputModel?.guideTitle ?: ""
        v.setTitle(title)
        v.setTitleMaxLines(3)
        v.toggleSubtitle(false)

        // The advertisement flag is fixed when the header is built, while vastTip is read again
        // when the header is clicked.
        val advertisement = inputModel?.vastTipType == VastType.WERBUNG
        v.clickListener = {
            vastWerbungListener?.invoke(advertisement, inputModel?.vastTip ?: "", title)
        }
        v.setDebounceOnClickListener { v.clickListener?.invoke() }
        val ivVastAnimation = v.findViewById<AppCompatImageView>(R.id.phone_gif)
        when {
            advertisement -> {
                if (inputModel?.vastTip?.isNotEmpty() == true) {
                    v.toggleSubtitle(true)
                    v.setSubtitle(inputModel!!.vastTip!!)
                }
                // The animated gif plays once per MainActivity; after that the flag is true and
                // the static phone image loads. If the activity is not a MainActivity, the
                // comparison with false fails, so the static image is used.
                if ((baseFragment?.activity as? MainActivity)?.playedVastAdAnimation == false) {
                    ivVastAnimation?.loadGifSingleAnimation(R.drawable.vast_animation)
                    (baseFragment?.activity as? MainActivity)?.playedVastAdAnimation = true
                } else {
                    Glide.with(v.context).load(R.drawable.vast_phone).into(ivVastAnimation)
                }
            }
            // For GUIDE the VastAdView built above is not added; the retrieval header from
            // getBelegAbrufHeader is added instead.
            inputModel?.vastTipType == VastType.GUIDE -> {
                inputModel?.comingFromTableViewInput
                addTopItemView(getBelegAbrufHeader())
                return
            }
            else -> {
                // vast 2
                if (inputModel?.vaStStatementShort?.isNotEmpty() == true) {
                    v.toggleSubtitle(true)
                    v.setSubtitle(inputModel!!.vaStStatementShort)
                }
                // Short-statement headers show no phone image.
                ivVastAnimation.setToGone()
            }
        }

        addTopItemView(v)
    }


    /**
     * Adds a corona header only for a non-empty corona list; a click hands over the entries joined
     * with no separator.
     */
    private fun addCoronaItemHeaderIfPossible() {
        with(inputModel) {
            if (this?.dialogInfo?.coronaList != null) {
                dialogInfo?.coronaList?.run {
                    if (isNotEmpty()) {
                        val coronaList = this
                        DialogInputDefaultHeaderView(context, DialogInputDefaultHeaderView.DialogInputHeaderType.Corona)
                                .apply {
                                    setDebounceOnClickListener {
                                        defaultHeaderListener?.invoke(DialogInputDefaultHeaderView.DialogInputHeaderType.Corona.name, coronaList.joinToString(""))
                                    }
                                    addTopItemView(this)
                                }
                    }
                }
            }
        }
    }

    /**
     * Adds a due header whenever dueHinweise is non-null, including when it is empty; a click
     * hands over that value unchanged.
     */
    private fun addDueItemHeaderIfPossible() {
        with(inputModel) {
            if (this?.dueHinweise != null) {
                dueHinweise?.let { dueList ->
                    DialogInputDefaultHeaderView(context, DialogInputDefaultHeaderView.DialogInputHeaderType.Due).apply {
                        setDebounceOnClickListener {
                            defaultHeaderListener?.invoke(DialogInputDefaultHeaderView.DialogInputHeaderType.Due.name, dueList)
                        }
                        addTopItemView(this)
                    }
                }
            }
        }
    }

    /**
     * Adds a vast-hint header only for a non-empty hint list. The hint texts are joined with no
     * separator when the header is built, so later changes to the hints do not reach the click.
     */
    private fun addVastHintItemHeaderIfPossible() {
        with(inputModel) {
            if (this?.vaStRecordInfo?.hints != null) {
                vaStRecordInfo?.hints?.run {
                    if (isNotEmpty()) {
                        val hints = this
                        DialogInputDefaultHeaderView(context, DialogInputDefaultHeaderView.DialogInputHeaderType.Vast).apply {
                            var detail = ""
                            hints.forEach { vastHint ->
                                detail += vastHint.text
                            }
                            setDebounceOnClickListener {
                                defaultHeaderListener?.invoke(DialogInputDefaultHeaderView.DialogInputHeaderType.Vast.name, detail)
                            }
                            addTopItemView(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a vertical layout with a title padded 21 dp on all sides and a white description
     * padded 24 dp on all sides but the bottom. The description is vastTip parsed as HTML.
     */
    private fun getBelegAbrufHeader(): View {
        val mainLay = LinearLayout(context)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        mainLay.layoutParams = layoutParams
        mainLay.orientation = LinearLayout.VERTICAL


        val title = TextView(context)
        title.setTextAppearance(R.style.BaseTitle4TextStyle)
        title.typeface = ResourcesCompat.getFont(context, R.font.exo2_medium)
        val padding = title.dpToPx(21f)
        title.setPadding(padding, padding, padding, padding)
        title.setText(R.string.abruf_header)
        mainLay.addView(title)


        val description = TextView(context)
        description.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        description.setTextAppearance(R.style.BaseCaption3TextStyle)
        description.typeface = ResourcesCompat.getFont(context, R.font.source_sans_pro_regular)
        val horizontalPadding = title.dpToPx(24f)
        description.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, 0)

        // A missing vastTip leaves the description empty.
        description.text = (inputModel?.vastTip ?: "").fromHtml(context)

        mainLay.addView(description)

        return mainLay
    }


    //region protected/private methods
    private fun setItems(items: List<ParagraphModel>) {
        // An empty list is ignored, so the previous paragraphs stay on screen and no insert
        // notification is sent.
        if (items.isNotEmpty()) {
            this.items = items
            notifyDataSetInserted()
        }
    }

    /**
     * Partial refresh. For each paragraph marked UPDATED, every child of the container whose
     * ParagraphView index matches its logical index is updated in place. Paragraphs with no drawn
     * child are only stored in items, and they pick up the data when bound later.
     */
    private fun updateItems(items: List<ParagraphModel>) {
        if (items.isEmpty()) return
        this.items = items
        val childCount = getViewContainer()?.childCount
        items.forEachIndexed { index, paragraphModel ->
            if (paragraphModel.updateState == UpdateStatus.UPDATED) {
                childCount?.let {
                    for (i in 0 until it) {
                        val paragraphView = getViewContainer()?.getChildAt(i) as? ParagraphView
                        if (paragraphView != null && paragraphView.index == paragraphModel.index) {
                            paragraphView.update(paragraphModel, allControls)
                        }
                    }
                }
            }
        }
    }

    /**
     * A dialog with plausis always focuses its first plausi. Otherwise the remembered control is
     * refocused when refocusControl is set and a name exists, and in any other case the first
     * focusable control is used.
     */
    private fun handleListFocus(refocusControl: Boolean) {

        if (inputModel?.dialogHasPlausi == true) {
            focusFirstControlOrFirstControlWithPlausi(true)
        } else {
            if (refocusControl && focusedControlName != null) {
                focusControlAndClearPreviousControl(null, focusedControlName!!)
            } else {
                focusFirstControlOrFirstControlWithPlausi(true)
            }
        }
    }

    /**
     * Clears the previously focused view and focuses the view tagged controlNameToFocus. If no
     * previous view is found, the update action runs here instead of inside onFocusCleared. The
     * new control is focused with the keyboard requested.
     */
    private fun focusControlAndClearPreviousControl(previouslyFocusedControlName: String? = null, controlNameToFocus: String, controlIsInTable: Boolean = false, selectableControlRequestsUpdateAction: (() -> Unit)? = null) {
        val previouslyFocusedControlView = getViewContainer()?.findViewWithTag<View>(previouslyFocusedControlName)
        previouslyFocusedControlView?.let {
            (it as IControlView).onFocusCleared(selectableControlRequestsUpdateAction = selectableControlRequestsUpdateAction)
        } ?: selectableControlRequestsUpdateAction?.invoke()
        findControlByTag(controlNameToFocus, doOnViewFound = { newlyFocusedControlView ->
            setFocusOnControl(true, newlyFocusedControlView, previouslyFocusedControlView, null, controlNameToFocus)
        }, doOnSubButtonFound = {}, controlIsInTable = controlIsInTable)
    }

    /**
     * With plausis, this chooses between the first control with a plausi and the first euro block
     * with an unignored plausi, whichever comes first. Without plausis, it focuses the first
     * enabled focusable control.
     */
    private fun focusFirstControlOrFirstControlWithPlausi(showKeyboard: Boolean) {
        if (inputModel?.dialogHasPlausi == true) {
            val controlWithPlausi = getControlWithPlausi()
            val blockWithPlausi = getBlockWithEuroTableOrEuroEditPlausi()
            var positionForLogicalIndex: Int? = null
            controlWithPlausi?.let { positionForLogicalIndex = getPositionForLogicalParagraphIndex(it.indexModel.paragraphIndex) }
            val blockIndex = blockWithPlausi?.let { getPositionForLogicalParagraphIndex(getParagraphIndexForBlock(it)) }

            // Both found: the earlier adapter position wins. In the same paragraph, the block wins
            // only when the control's blockIndex is greater. Example: control blockIndex 3 and
            // block index 1 focus the block, while equal indexes focus the control.
            if (null != positionForLogicalIndex && null != blockIndex) {
                if (positionForLogicalIndex!! < blockIndex!!) {
                    focusFirstControlWithPlausi(controlWithPlausi, showKeyboard)
                } else if (blockIndex < positionForLogicalIndex!!) {
                    focusFirstBlockWithPlausi(blockWithPlausi)
                } else if (controlWithPlausi!!.indexModel.blockIndex >= blockWithPlausi!!.index && controlWithPlausi.indexModel.blockIndex != blockWithPlausi.index) {
                    focusFirstBlockWithPlausi(blockWithPlausi)
                } else {
                    focusFirstControlWithPlausi(controlWithPlausi, showKeyboard)
                }
            }

            // Only one kind found: that kind is focused. When neither kind maps to a shown
            // paragraph, nothing is focused.
            if (null != positionForLogicalIndex && null == blockIndex) {
                focusFirstControlWithPlausi(controlWithPlausi, showKeyboard)
            }

            if (null == positionForLogicalIndex && null != blockIndex) {
                focusFirstBlockWithPlausi(blockWithPlausi)
            }
        } else {
            val firstFocusableControl = findFirstFocusableControl()
            firstFocusableControl?.let {
                focusedControlName = it.name
                findControlByTag(it.name,
                        doOnViewFound = { controlView -> setFocusOnControl(showKeyboard, controlView, null, false, focusedControlName) },
                        doOnSubButtonFound = {},
                        controlIsInTable = false)
            }
        }
    }


    /**
     * Asks the found block view itself to request focus, with the current focused name as tag and
     * the plausi and scroll flags set.
     */
    private fun focusFirstBlockWithPlausi(blockWithPlausi: BlockModel?) {
        blockWithPlausi?.let { blockWithPlausi ->
            findBlockByIndex(blockWithPlausi) { blockView ->
                blockView.controlRequestsFocus(
                        blockView,
                        focusedControlName,
                        false,
                        false,
                        true,
                        true)
            }
        }
    }

    /**
     * Sets focusedControlName before the lookup, so it becomes null if no control was given. If
     * the control view is missing but the paragraph holds a sub-button BlockView, that block
     * requests focus instead.
     */
    private fun focusFirstControlWithPlausi(controlWithPlausi: BaseControlModel?, showKeyboard: Boolean) {
        focusedControlName = controlWithPlausi?.name
        findControlByTag(controlWithPlausi?.name,
                doOnViewFound = { controlView -> setFocusOnControl(showKeyboard, controlView, null, true, focusedControlName) },
                doOnSubButtonFound = { view ->
                    view?.let { blockView ->
                        blockView.controlRequestsFocus(
                                blockView,
                                focusedControlName,
                                false,
                                false,
                                true,
                                true)
                    }
                },
                controlIsInTable = false)
    }


    /**
     * Enabled controls gain focus. With a plausi, the plausi focus request follows. Without a
     * plausi, an auto-complete container that is the first focusable control does not gain focus
     * when no keyboard is wanted. A disabled EuroEdit container still gains focus, without a
     * keyboard, when it has a plausi.
     */
    private fun setFocusOnControl(showKeyboard: Boolean, controlView: IControlView?, previouslyFocusedControlView: View?, hasPlausi: Boolean?, controlName: String?) {
        controlView?.let {
            if (it.getRootControlView().isEnabled) {
                if (hasPlausi == true) {
                    it.onFocusGained(previouslyFocusedControlView, showKeyboard)
                    controlRequestsPlausiFocus(it.getRootControlView())
                } else {
                    if (!(controlView is AutoCompleteEditViewContainer && allControls.isFirstFocusableControl(controlName) && !showKeyboard)) {
                        it.onFocusGained(previouslyFocusedControlView, showKeyboard)
                    }
                }
            } else if (controlView is EuroEditViewContainer && hasPlausi == true) {
                controlView.onFocusGained(previouslyFocusedControlView, false)
                controlView.controlRequestsPlausiFocus(controlView as View)
            }
        }
    }

    /**
     * If no control has the given name, the index stays 0 and is raised to 1, so the search starts
     * at the second control.
     */
    private fun findNextControl(currentControlName: String): BaseControlModel? {
        var currentControlIndex = 0

        run loop@{
            allControls.forEachIndexed { index, baseControlModel ->
                if (baseControlModel.name == currentControlName) {
                    currentControlIndex = index
                    return@loop
                }
            }
        }

        // nextControlIndex
        currentControlIndex++

        if (allControls.size > currentControlIndex) {
            // Returns the first later control that is both focusable and enabled, and null when it
            // is the last one or no such control follows.
            allControls.subList(currentControlIndex, allControls.size).forEach { baseControlModel ->
                if (baseControlModel.isFocusable && baseControlModel.isEnabled) {
                    return baseControlModel
                }
            }
        }

        return null
    }

    private fun findFirstFocusableControl(): BaseControlModel? {
        allControls.forEach { baseControlModel ->
            if (baseControlModel.isFocusable && baseControlModel.isEnabled) {
                return baseControlModel
            }
        }
        return null
    }

    /**
     * The first control with a showable plausi. Static text is never returned itself; its plausi
     * points to the control right after it, unless that is also static text. Example: [StaticText
     * with plausi, EuroEdit] returns the EuroEdit.
     */
    private fun getControlWithPlausi(): BaseControlModel? {
        allControls.forEachIndexed { index, baseControlModel ->
            if (baseControlModel.hasShowablePlausi()) {
                if (baseControlModel !is StaticTextModel) {
                    return baseControlModel
                } else if (index + 1 < allControls.size && allControls[index + 1] !is StaticTextModel) {
                    return allControls[index + 1]
                }
            }
        }
        return null
    }

    /**
     * Walks inputModel's paragraphs and returns the first BlockModel whose euro table or euro edit
     * model holds an unignored plausi. The euro table plausis are checked before the euro edit
     * ones.
     */
    private fun getBlockWithEuroTableOrEuroEditPlausi(): BlockModel? {
        inputModel?.paragraphs?.forEach { paragraph ->
            paragraph.baseBlocks.forEach { baseBlockModel ->
                /*we need to create a function in BaseBlockModel repectivley BlockModel which iterates all
                baseControlModels or at least EuroTableMdels for plausis which are not ignored. */
                if (baseBlockModel is BlockModel) {
                    baseBlockModel.euroTableEditModel?.plausis?.run {
                        this.forEach {
                            if (!it.ignored) {
                                return baseBlockModel
                            }
                        }
                    }
                    baseBlockModel.euroEditModel?.plausis?.run {
                        this.forEach {
                            if (!it.ignored) {
                                return baseBlockModel
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * When any paragraph carries plausis, all focus is cleared first, then the plausi target is
     * focused without a keyboard.
     */
    private fun showTablePlausis(paragraphModelList: List<ParagraphModel>) {
        if (paragraphModelList.containsPlausis()) {
            clearFocusForAll()
            focusFirstControlOrFirstControlWithPlausi(false)
        }
    }

    /**
     * Searches only the recycler view in the container's second child and needs at least two
     * children. After the next layout pass plus 100 ms, it checks each adapter position that
     * already has a view, and calls doOnViewFound for every cell holding the tag.
     */
    private fun findEuroTableControlByTag(tag: String, doOnViewFound: (EuroTableEditContainer) -> Unit) {
        var foundView = (getViewContainer()?.getChildCount() ?: -1) >= 2
        if (foundView) {
            val euroTableView = getViewContainer()?.getChildAt(1)?.findViewById<RecyclerView>(R.id.recyclerViewDialogInput)
            euroTableView?.let {
                it.viewTreeObserver.addOnGlobalLayoutListener(
                        object : OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                // The listener removes itself first, so the search runs once per
                                // call rather than on every later layout.
                                it.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                it.postDelayed({

                                    val fieldCount = it.adapter?.itemCount ?: 0
                                    for (column in 0 until fieldCount) {
                                        // get the view for cell
                                        val cellController = it.layoutManager?.findViewByPosition(column)
                                        val control = cellController?.findViewWithTag<View>(tag)
                                        if (null != control) {
                                            doOnViewFound(control as EuroTableEditContainer)
                                        }
                                    }


                                }, 100)

                            }
                        }
                )
            }

        }
    }

    /**
     * Finds the control view for a tag in three ways. A view already in the tree is used at once.
     * Otherwise, when its paragraph position is known, that paragraph's recycler view is searched
     * after its next layout plus 100 ms. If neither applies, every child paragraph is searched the
     * same way.
     */
    fun findControlByTag(tag: String?, doOnViewFound: (IControlView) -> Unit, doOnSubButtonFound: ((BlockView?) -> Unit)?, controlIsInTable: Boolean?) {
        var controlView = getViewContainer()?.findViewWithTag<View>(tag) as? IControlView
        if (controlView != null) {
            doOnViewFound(controlView)
        } else {
            // control was not found, check if viewcontroller is currently drawn
            val paragraphPosition = if (null != tag) getParagraphPositionForControl(tag, controlIsInTable) else null
            if (null != paragraphPosition) {
                val paragraphView = getViewContainer()?.getChildAt(paragraphPosition)?.findViewById<RecyclerView>(R.id.recyclerViewDialogInput)
                paragraphView?.let {
                    it.viewTreeObserver.addOnGlobalLayoutListener(
                            object : OnGlobalLayoutListener {
                                override fun onGlobalLayout() {
                                    it.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    it.postDelayed({

                                        controlView = it.findViewWithTag<View>(tag) as? IControlView
                                        if (null != controlView) {
                                            doOnViewFound(controlView!!)
                                        } else {
                                            // If the tag is still absent, the paragraph's
                                            // sub-button BlockView, found by its view id, is
                                            // handed to doOnSubButtonFound instead.
                                            val blockView = it.findViewById<View>(R.id.cellViewDialogControllerViewHolder) as? BlockView
                                            blockView?.let {
                                                doOnSubButtonFound?.invoke(blockView)
                                            }
                                        }
                                    }, 100)
                                }
                            }
                    )
                }

            } else {

                // item was not visible, look through all items
                val controlsFound = Ref.BooleanRef()
                // A mutable flag shared with the delayed callbacks; each paragraph registers its
                // own layout listener, and the flag is set when a callback finds the control.
                controlsFound.element = false
                for (paragraphIndex in 0 until (getViewContainer()?.childCount ?: 0)) {
                    if (controlsFound.element) {
                        break
                    }
                    val paragraphView = getViewContainer()?.getChildAt(paragraphIndex)?.findViewById<RecyclerView>(R.id.recyclerViewDialogInput)
                    paragraphView?.viewTreeObserver?.addOnGlobalLayoutListener(
                            object : OnGlobalLayoutListener {
                                override fun onGlobalLayout() {
                                    paragraphView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    paragraphView.postDelayed({
                                        controlView = paragraphView.findViewWithTag<View>(tag) as? IControlView
                                        if (null != controlView) {
                                            doOnViewFound(controlView!!)
                                            controlsFound.element = true
                                        } else {
                                            // Also searches inside the view with the cell holder
                                            // id, where controls nested in composite blocks carry
                                            // their tags.
                                            controlView = paragraphView.findViewById<View>(R.id.cellViewDialogControllerViewHolder)?.findViewWithTag<View>(tag) as? IControlView //check for macro-model controls as well (like EuroTableEdit)
                                            if (null != controlView) {
                                                doOnViewFound(controlView!!)
                                                controlsFound.element = true
                                            }
                                        }

                                    }, 100)
                                }

                            }
                    )
                }
            }
        }
    }

    /**
     * Finds the drawn BlockView for a block model. It goes from the block to its paragraph's
     * logical index, then to an adapter position and that child's recycler view. After layout plus
     * 100 ms, it calls doOnBlockFound for each bound view holder whose BlockView index equals the
     * model's index.
     */
    private fun findBlockByIndex(blockModel: BlockModel, doOnBlockFound: (BlockView) -> Unit) {
        val paragraphIndex = getParagraphIndexForBlock(blockModel)
        val paragraphPosition = getPositionForLogicalParagraphIndex(paragraphIndex)
        if (null != paragraphPosition) {
            val paragraphView = getViewContainer()?.getChildAt(paragraphPosition)?.findViewById<RecyclerView>(R.id.recyclerViewDialogInput)
            paragraphView?.let {
                it.viewTreeObserver.addOnGlobalLayoutListener(
                        object : OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                it.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                it.postDelayed({

                                    it.adapter?.itemCount?.run {
                                        for (actBlockIndex in 0 until this) {
                                            // findViewHolderForAdapterPosition gives null for
                                            // positions with no bound holder, so blocks that are
                                            // not laid out are skipped.
                                            it.findViewHolderForAdapterPosition(actBlockIndex)?.run {
                                                if ((this.itemView as? BlockView)?.index == blockModel.index) {
                                                    doOnBlockFound((this.itemView as BlockView))
                                                }
                                            }
                                        }
                                    }
                                }, 100)
                            }
                        }
                )
            }

        }
    }


    /**
     * Finds the paragraph that contains the block through list contains, which uses equals, and
     * returns its logical index or null.
     */
    private fun getParagraphIndexForBlock(blockModel: BaseBlockModel): Int? = inputModel?.paragraphs?.find { baseParagraphModel -> baseParagraphModel.baseBlocks.contains(blockModel) }?.index

    /**
     * Table controls always map to position 0. Other controls map through their paragraphIndex to
     * an adapter position, and a name that is not in allControls gives null.
     */
    private fun getParagraphPositionForControl(controlName: String, controlIsInTable: Boolean?): Int? {
        if (controlIsInTable == true) return 0
        allControls.find { baseControlModel -> baseControlModel.name == controlName }?.let { baseControlModel ->
            return getPositionForLogicalParagraphIndex(baseControlModel.indexModel.paragraphIndex)
        }
        return null
    }
    //endregion
}
