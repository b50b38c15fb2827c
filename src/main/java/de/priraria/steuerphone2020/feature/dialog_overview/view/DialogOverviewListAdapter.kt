/*
 * Feeds an expandable overview list from a list of DialogOverviewModel entries, where each entry's
 * type ordinal picks both the item view built in onCreateView and the bind method run in
 * onBindView. setData replaces the backing list, notifies the base adapter, opens the first entry
 * if it is a filing, pending or assessment item, and hides the keyboard shortly afterwards. Filing
 * and assessment headers get child rows plus a header click that calls toggleExpandState, and
 * expand-state callbacks animate only those DialogOverViewItemView types. The ad item plays its
 * animation once per MainActivity, using a flag stored on that activity.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.view.GuideView
import de.priraria.steuerphone2020.feature.dialog_input.view.VastAdView
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewViewModel
import de.priraria.steuerphone2020.feature.filing.preview.repository.DocumentType
import de.priraria.steuerphone2020.global.common.hideKeyboard
import de.priraria.steuerphone2020.global.common.svg.GlideSvg
import de.priraria.steuerphone2020.global.extensions.IconSize
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.extensions.fromHtml
import de.priraria.steuerphone2020.global.extensions.getActivity
import de.priraria.steuerphone2020.global.extensions.getDrawable
import de.priraria.steuerphone2020.global.extensions.loadGifSingleAnimation
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.util.expandable_list.ExpandableListViewAdapter
import de.priraria.steuerphone2020.global.util.expandable_list.ItemView
import de.priraria.steuerphone2020.global.view.MainActivity
import de.priraria.steuerphone2020.global.view.startSteuerAbruf

/**
 * Both callbacks are optional: with a null downloadDocListener, document rows do nothing on click,
 * and with a null fragment the pending-cancel popup is never shown and keyboard hiding gets a null
 * activity.
 */
class DialogOverviewListAdapter(
    val context: Context,
    val viewModel: IDialogOverviewViewModel,
    private val downloadDocListener: ((docType: DocumentType, forPartner: Boolean) -> Unit)?,
    private val dialogOverviewFragment: DialogOverviewFragment?,
) : ExpandableListViewAdapter<DialogOverviewModel>() {

    /**
     * Backing list, indexed by adapter position for view type lookup, binding and expansion;
     * positions map one-to-one to logical indices.
     */
    private val items = mutableListOf<DialogOverviewModel>()
    /**
     * Loads the SVG icons for document rows in filing headers.
     */
    private val glide = GlideSvg(context)

    /**
     * The list is cast to DialogOverviewModel unchecked, so callers must pass only those models.
     * An empty list keeps the previous entries, but notification and first-item expansion still
     * run on them.
     */
    override fun <T : ExpandableListViewItem> setData(items: List<T>, args: Any?) {
        // Only clear this.items if new items are available
        if (items.isNotEmpty()) this.items.clear()
        if (items != null) {
            this.items.addAll(items as List<DialogOverviewModel>)
            notifyDataSetInserted()
            expandFirstIfExpandableAndNotChapter()
            // Hiding runs 200 ms later on the list view's message queue; if listView is null,
            // nothing is posted.
            listView?.postDelayed({ hideKeyboard(context, activity = dialogOverviewFragment?.activity) }, 200)
        }
    }

    /**
     * FILING_INFO, PARAGRAPH, TAX_ASSESSMENT and any unmatched ordinal share
     * DialogOverViewItemView, which onExpandStateChanged relies on when it casts; both
     * delivery-buy types share one view class.
     */
    override fun onCreateView(viewType: Int, position: Int): ItemView {
        return when {
            viewType == DialogOverviewModelType.AST_DATA.ordinal -> GuideView(context)
            viewType == DialogOverviewModelType.FILING_INFO.ordinal -> DialogOverViewItemView(context)
            viewType == DialogOverviewModelType.PARAGRAPH.ordinal -> DialogOverViewItemView(context)
            viewType == DialogOverviewModelType.DELIVERY_BUY.ordinal -> DialogOverviewDeliveryBuyItemView(context)
            viewType == DialogOverviewModelType.DELIVERY_BUY_PENDING.ordinal -> DialogOverviewDeliveryBuyItemView(context)
            viewType == DialogOverviewModelType.PENDING.ordinal -> ABAPendingView(context)
            viewType == DialogOverviewModelType.TAX_ASSESSMENT.ordinal -> DialogOverViewItemView(context)
            viewType == DialogOverviewModelType.TAX_ASSESSMENT_DISABLED.ordinal -> DialogOverviewAssessmentDisableHeaderView(context)
            viewType == DialogOverviewModelType.VAST_AD.ordinal -> VastAdView(context)
            else -> DialogOverViewItemView(context)
        }
    }

    override fun getViewType(position: Int): Int {
        // Throws if position is outside items.
        return items[position].type.ordinal
    }

    /**
     * PARAGRAPH and both delivery-buy types have no branch here, so their views stay as created
     * and are not filled from the model.
     */
    override fun onBindView(view: View, position: Int) = with(items[position]) {
        if (getViewType(position) == DialogOverviewModelType.AST_DATA.ordinal) {
            bindAstView(this, view)
        } else if (getViewType(position) == DialogOverviewModelType.FILING_INFO.ordinal) {
            bindFilingHeader(this, view, position)
        } else if (getViewType(position) == DialogOverviewModelType.PENDING.ordinal) {
            bindABAPendingHeader(this, view)
        } else if (getViewType(position) == DialogOverviewModelType.TAX_ASSESSMENT.ordinal) {
            bindAssessmentHeader(this, view, position)
        } else if (getViewType(position) == DialogOverviewModelType.TAX_ASSESSMENT_DISABLED.ordinal) {
            bindAssessmentDisabledHeader(this, view)
        } else if (getViewType(position) == DialogOverviewModelType.VAST_AD.ordinal) {
            bindVastAdView(view)
        }
    }

    /**
     * Expands the items with the rootNodeName param as their rootNode
     **/
    fun expandParagraph(rootNodeName: String) {
        // Every entry whose rootNodeName matches is toggled, not just the first; a name with no
        // match changes nothing.
        items.forEachIndexed { index, item ->
            if (item.rootNodeName == rootNodeName) toggleExpandState(index, true)
        }
    }

    override fun onExpandStateChanged(view: View, position: Int, isExpanded: Boolean, animate: Boolean) {
        // The cast is valid only because these three types are created as DialogOverViewItemView;
        // the other types, including AST_DATA and VAST_AD, get no expand animation.
        if (getViewType(position) == DialogOverviewModelType.FILING_INFO.ordinal ||
            getViewType(position) == DialogOverviewModelType.PARAGRAPH.ordinal ||
            getViewType(position) == DialogOverviewModelType.TAX_ASSESSMENT.ordinal
        ) {
            (view as DialogOverViewItemView).setExpandedWithAnimation(position, isExpanded)
        } else if (getViewType(position) == DialogOverviewModelType.DELIVERY_BUY.ordinal) {
            // TODO: should we bind DeliveryBuy with animated expand/collapse?
        } else if (getViewType(position) == DialogOverviewModelType.PENDING.ordinal) {
            // TODO: should we bind Pending with animated expand/collapse?
        } else if (getViewType(position) == DialogOverviewModelType.TAX_ASSESSMENT_DISABLED.ordinal) {
            // TODO: should we bind TAX_ASSESSMENT_DISABLED with animated expand/collapse?
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Logical index equals position, so the list has no hidden or offset rows.
     */
    override fun getLogicalIndexForPosition(position: Int): Int {
        // TODO: sync in case of enabled ELSTER
        return position
    }

    /**
     * Only the entry at index 0 is looked at; for example, a list starting with PARAGRAPH or
     * AST_DATA opens nothing.
     */
    private fun expandFirstIfExpandableAndNotChapter() {
        if (items.isNotEmpty()) {
            when (items[0].type) {
                DialogOverviewModelType.FILING_INFO -> toggleExpandState(0, true)
                DialogOverviewModelType.PENDING -> toggleExpandState(0, true)
                DialogOverviewModelType.TAX_ASSESSMENT -> toggleExpandState(0, true)
                else -> {}
            }
        }
    }

    /**
     * Adds one child row per dialog model of type HINT, GROUP_HEADER or ABGABE_INFO in list order,
     * skipping other types; a null dialogModelList adds no children but still sets the header.
     */
    private fun bindFilingHeader(item: DialogOverviewModel, view: View, position: Int) {
        val itemView = view as DialogOverViewItemView
        item.dialogModelList?.forEach { dialogModel ->
            when (dialogModel.overViewType) {
                OverViewType.HINT -> {
                    itemView.addChildView(DialogOverviewHintItemViewChild(context).apply {
                        // Hint text is parsed as HTML, while group headers and document rows show
                        // the name as plain text.
                        setText(dialogModel.name.fromHtml(this@DialogOverviewListAdapter.context))
                    })
                }
                OverViewType.GROUP_HEADER -> {
                    itemView.addChildView(DialogOverviewGroupHeaderItemViewChild(context).apply {
                        setText(dialogModel.name)
                    })
                }
                OverViewType.ABGABE_INFO -> {
                    itemView.addChildView(DialogOverviewAbgabeInfoItemViewChild(context).apply {
                        setText(dialogModel.name)
                        val abgabeInfo = dialogModel.abgabeInfoData
                        // The icon is chosen even when docType is null, which falls back to the
                        // default icon.
                        setDrawableForAbgabeInfo(abgabeInfo?.docType, arrowLeft)
                        // The row is clickable only when both docType and forPartner are non-null;
                        // otherwise it shows text and icon but reacts to nothing.
                        if (dialogModel.abgabeInfoData?.docType != null && dialogModel.abgabeInfoData.forPartner != null) {
                            setDebounceOnClickListener {
                                downloadDocListener?.invoke(
                                    dialogModel.abgabeInfoData.docType,
                                    dialogModel.abgabeInfoData.forPartner
                                )
                            }
                        }

                    })
                }
                else -> {}
            }
        }
        setHeaderTextAndIcon(itemView, item, true)
        setHeaderClickListener(itemView, position)
    }

    /**
     * Binds the fixed ad title, a click that starts the tax data retrieval in MainActivity, and a
     * phone image that either animates or stays static.
     */
    private fun bindVastAdView(view: View) {
        val itemView = view as VastAdView
        itemView.setTitle(itemView.context.getString(R.string.abruf_ad_title))
        itemView.setTitleMaxLines(4)
        // On every layout pass while the title has four or more lines, the image height becomes
        // wrap-content and its width shrinks by 5 px; the listener removes itself only once the
        // title fits in three lines. For example, a width of 100 that sees two passes at four
        // lines ends at 90.
        itemView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (itemView.getLineCount() >= 4) {
                    itemView.getPhoneGif().layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
                    itemView.getPhoneGif().layoutParams.width -= 5
                    itemView.getPhoneGif().requestLayout()
                }
                if (itemView.getLineCount() <= 3) {
                    itemView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
        // The stored action is run by the debounced click listener below, so rapid repeated taps
        // are filtered; if the host is not a MainActivity, the tap does nothing.
        itemView.setClickListener {
            val mainActivity = itemView.getActivity() as? MainActivity
            mainActivity?.startSteuerAbruf()
        }
        itemView.setDebounceOnClickListener {
            itemView.getClickListener()?.invoke()
        }
        itemView.toggleSubtitle(show = false)
        val mainActivity = itemView.getActivity() as? MainActivity
        // playedVastAdAnimation on the activity makes the GIF play only on the first bind per
        // activity; later binds, or hosts that are not MainActivity, load the static phone
        // drawable.
        if (mainActivity != null && !mainActivity.playedVastAdAnimation) {
            itemView.getPhoneGif().loadGifSingleAnimation(R.drawable.vast_animation)
            (itemView.getActivity() as? MainActivity)?.playedVastAdAnimation = true
        } else {
            Glide.with(itemView.context)
                .load(R.drawable.vast_phone)
                .into(itemView.getPhoneGif())
        }
    }

    /**
     * Null and unlisted document types fall back to the Finanzamt icon; both complete-document
     * types share one icon.
     */
    private fun setDrawableForAbgabeInfo(type: DocumentType?, view: AppCompatImageView) {
        glide.loadInto(
            iconName = when (type) {
                DocumentType.ELSTER_SENDEBERICHT -> "icon_sendebericht"
                DocumentType.ELSTER_KOMPLETT -> "icon_ihreunterlagen"
                DocumentType.KLASSISCH_KOMPLETT -> "icon_ihreunterlagen"
                else -> "icon_finanzamtunterlagen"
            },
            size = IconSize.MEDIUM,
            imageView = view
        )
    }

    private fun bindABAPendingHeader(item: DialogOverviewModel, view: View) {
        val itemView = view as ABAPendingView
        // With a null or empty dialog model list, neither the explanation text nor the cancel
        // action is bound.
        if (item.dialogModelList != null && item.dialogModelList.isNotEmpty()) {
            // The first abgabeInfo contains the abruf information (email address)
            val abgabeInfo = item.dialogModelList[0]
            itemView.setPendingExplanationText(itemView.context.getString(
                R.string.aba_still_pending_dialog_message_dialog_overview,
                abgabeInfo.userEmail,
            ))
            // The cancel button opens a confirmation popup built from the question and button
            // string resources, with a callback that calls viewModel.cancelPendingABA().
            itemView.setCancelClickListener {
                dialogOverviewFragment?.showSimpleInfoPopup(
                    itemView.context.getString(R.string.cancel_aba_question),
                    R.string.cancel_aba,
                    R.string.yes,
                    R.string.no,
                    { viewModel.cancelPendingABA() }
                )
            }
        }
    }

    /**
     * If astStateModel is null the guide view is left untouched; otherwise null title or tip text
     * is shown as an empty string, the guide button is hidden and the view is kept expanded.
     */
    private fun bindAstView(item: DialogOverviewModel, view: View) {
        val animatedView = view as GuideView
        val astState = item.astStateModel
        if (astState != null) {
            animatedView.setHeaderIcon(R.drawable.ic_abruf)
            animatedView.setHeaderText(if (astState.guideTitle != null) astState.guideTitle else "")
            animatedView.setTipText(if (astState.guideText != null) astState.guideText else "")
            animatedView.setHintText(astState.hintText)
            // Hint clicks pass their argument straight to the view model.
            animatedView.setHintTextClickListener { viewModel.showHint(it) }
            animatedView.setGuideButtonVisibility(false)
            animatedView.setExpanded(true)
        }
    }

    /**
     * Only the header text is set; this type has no children and no click handling here.
     */
    private fun bindAssessmentDisabledHeader(item: DialogOverviewModel, view: View) {
        val assessmentItemViewDisabledItemView = view as DialogOverviewAssessmentDisableHeaderView
        assessmentItemViewDisabledItemView.setHeaderText(item.name)
    }

    private fun bindAssessmentHeader(item: DialogOverviewModel, view: View, position: Int) {
        val assessmentHeaderItemView = view as DialogOverViewItemView
        // Only the first dialog model's assessmentModel is used; if it is missing, no child row is
        // added and the padding stays unchanged.
        item.dialogModelList?.firstOrNull()?.assessmentModel?.let { model ->
            assessmentHeaderItemView.addChildView(DialogOverviewAssessmentItemViewChild(context).apply {
                setAssessment(model.assessmentDate, model.assessmentValue, model.assessmentIsRefund)
                setPhone(model.taxValue, model.taxValueIsRefund)
                setDifference(model.differenceValue, model.differenceType)
                setDeadline(model.deadlineDate)
                // The DIVA link is shown only when isDiva is exactly true, so null counts as
                // false.
                if (model.isDiva == true) setDivaLinkListenerAndShow { viewModel.onDivaLinkClicked() }
            })
            // Sets only a 4 dp bottom padding, converted to pixels for the current density.
            assessmentHeaderItemView.updatePadding(0, 0, 0, 4.dpToPx(context))
        }
        setHeaderTextAndIcon(assessmentHeaderItemView, item, removeStartMargin = true)
        setHeaderClickListener(assessmentHeaderItemView, position)
    }

    private fun setHeaderTextAndIcon(itemView: DialogOverViewItemView, item: DialogOverviewModel, removeStartMargin: Boolean) {
        itemView.setHeaderText(item.name, removeStartMargin)
        // The editing-state icon is set only when editingState is non-null, resolved through the
        // context getDrawable extension.
        if (item.editingState != null) itemView.setIcon(context.getDrawable(item.editingState))
    }

    private fun setHeaderClickListener(itemView: DialogOverViewItemView, position: Int) {
        itemView.setHeaderOnClickListener(View.OnClickListener {
            // The position is captured at bind time, so the listener toggles the entry that was
            // bound at that index.
            toggleExpandState(position, true)
        })
    }
}
