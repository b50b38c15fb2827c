/*
 * Feeds the onboarding pager one page per OnBoardingPageItem, choosing among four layouts by the
 * item's dialogType. Each bind fills either a nested adapter or fixed views. It then reports the
 * host's next-button state and step progress through optional callbacks, and sends button taps to
 * the view model. The host edits the page list with addItem, removeLastPageItem and updateItem,
 * which change items and notify RecyclerView so it rebinds. listGeneric is shared mutable state
 * that follows the list of the latest generic page.
 */
package de.priraria.steuerphone2020.feature.onboarding.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogInfo
import de.priraria.steuerphone2020.feature.dialog_input.view.NextButtonView
import de.priraria.steuerphone2020.feature.onboarding.IOnBoardingViewModel
import de.priraria.steuerphone2020.feature.onboarding.model.DialogType
import de.priraria.steuerphone2020.feature.onboarding.model.OnBoardingPageItem
import de.priraria.steuerphone2020.feature.tracking.Tracking
import de.priraria.steuerphone2020.global.common.svg.GlideSvg
import de.priraria.steuerphone2020.global.extensions.getHexColor
import de.priraria.steuerphone2020.global.extensions.loadGifSingleAnimation
import de.priraria.steuerphone2020.global.extensions.IconSize
import de.priraria.steuerphone2020.global.extensions.fromHtml
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible

/**
 * items is changed in place by the add, remove and update methods. Any null callback is skipped
 * with ?.invoke, so the host only passes the ones it handles.
 */
class OnBoardingAdapter(
        private val context: Context,
        private var items: MutableList<OnBoardingPageItem>,
        private val viewModel: IOnBoardingViewModel,
        private val isUserLoggedIn: Boolean,
        private val showInfoListener: ((DialogInfo) -> Unit)? = null,
        private val nextBtnStateListener: ((NextButtonView.NextBtnState) -> Unit)? = null,
        private val progressListener: ((Int, Int) -> Unit)? = null,
        private val skipBtnListener: ((Unit) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until a generic page holder is created; onCreateViewHolder and bindGenericPage
     * both overwrite it.
     */
    var listGeneric: RecyclerView? = null

    /**
     * Used only by the refund page to load the seal icon by name.
     */
    private val glide = GlideSvg(context)

    /**
     * getItemViewType returns these codes, but onBindViewHolder matches the literals 0 to 3, so
     * renumbering one side means changing the other too.
     */
    companion object {
        private const val CARDS_PAGE = 0
        private const val GENERIC_PAGE = 1
        private const val DUMMY_LAST_PAGE = 2
        private const val DUMMY_REFUND_PAGE = 3
    }

    /**
     * Every view type other than 0, 1 and 3, which in practice means DUMMY_LAST_PAGE, gets the
     * safe layout and a LastPageHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            CARDS_PAGE -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.page_onboarding_cards, parent, false)
                CardsPageHolder(itemView)
            }
            GENERIC_PAGE -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.page_onboarding_list, parent, false)
                // listGeneric points at the list of the most recently created or bound generic page
                // holder.
                listGeneric = ListPageHolder(itemView).list
                // The nested list starts with an empty OnBoardingInputAdapter and gets its
                // controls only when bindGenericPage calls updateData.
                listGeneric?.layoutManager = LinearLayoutManager(listGeneric?.context, LinearLayoutManager.VERTICAL, false)
                listGeneric?.setPadding(0, 0, 0, 0)
                listGeneric?.adapter = OnBoardingInputAdapter(context, ArrayList(), viewModel)

                // This holder wraps the same itemView, so its findViewById returns the
                // RecyclerView that was just configured above.
                ListPageHolder(itemView)
            }
            DUMMY_REFUND_PAGE -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.page_onboarding_dummy_refund, parent, false)
                RefundPageHolder(itemView)
            }
            else -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.page_onboarding_dummy_safe, parent, false)
                LastPageHolder(itemView)
            }
        }
    }

    /**
     * There is no branch for other values, since getItemViewType only returns the four codes.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                bindCardsLayoutPage(holder, position)
            }
            1 -> {
                bindGenericPage(holder, position)
            }
            2 -> {
                bindDummyLastPage(holder)
            }
            3 -> {
                bindDummyRefundPage(holder, position)
            }
        }
    }

    /**
     * Control 0 supplies the title and the remaining controls become cards. For example, five
     * controls give a title plus four cards, laid out as two rows in the two-column grid. At least
     * two controls are needed: with one, controlList is empty and first() throws.
     */
    private fun bindCardsLayoutPage(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val multiChoiceHolder = (holder as? CardsPageHolder)
        val controlList = item.controls.subList(1, item.controls.size)
        // Every bind builds a fresh CardsAdapter and replaces the list's adapter. The input view
        // model is set before the data arrives.
        val adapter = CardsAdapter(context, ArrayList())
        adapter.setInputViewModel(item.dialogInputViewModel)
        multiChoiceHolder?.apply {
            title.text = item.controls[0].value.toString()
            list.layoutManager = GridLayoutManager(context, 2)
            // PRIMARY when the item allows moving on, otherwise SECONDARY.
            nextBtnStateListener?.invoke(if (item.isNextBtnEnabled) NextButtonView.NextBtnState.PRIMARY else NextButtonView.NextBtnState.SECONDARY)
            list.adapter = adapter

            adapter.updateData(controlList)

            // A tap does nothing when the item has no dialogInfo.
            infoIcon.setDebounceOnClickListener {
                item.dialogInputModel?.dialogInfo?.let { info ->
                    showInfoListener?.invoke(info)
                }
            }

            skip.setDebounceOnClickListener {
                skipBtnListener?.invoke(Unit)
            }

            // The selection mode is decided by the first card's name. The skip link shows only for
            // a logged-in user on a single-select page; a logged-out user never sees it.
            val isMultiSelect = adapter.isMultiSelectionAllowed(controlList.first().name)
            if (shouldShowSkipButton(isMultiSelect))
                skip.setToVisible()
            else
                skip.setToGone()

            val isMultiSelectAllowed = adapter.isMultiSelectionAllowed(controlList.first().name)
            // The info icon is the opposite case to skip: it shows only on multi-select pages.
            infoIcon.let { icon ->
                if (isMultiSelectAllowed) icon.setToVisible()
                else icon.setToGone()
            }

            // Progress is reported only when onboardingInfo is present; otherwise the host keeps
            // its last value.
            item.dialogInputModel?.onboardingInfo?.let { onboardingInfo ->
                progressListener?.invoke(onboardingInfo.stepNumber, onboardingInfo.totalSteps)
            }
        }
    }

    private fun shouldShowSkipButton(isMultiSelect: Boolean) =
            isUserLoggedIn && !isMultiSelect

    private fun bindGenericPage(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val genericListHolder = (holder as? ListPageHolder)
        // The data goes to the inner adapter of this page's own list.
        genericListHolder?.apply {
            (list.adapter as? OnBoardingInputAdapter)?.updateData(item.controls, item.isUpdate)
            // A recycled holder can be bound to a different position, so the reference is moved to
            // whichever list was bound last.
            listGeneric = list
            nextBtnStateListener?.invoke(if (item.isNextBtnEnabled) NextButtonView.NextBtnState.PRIMARY else NextButtonView.NextBtnState.SECONDARY)

            item.dialogInputModel?.onboardingInfo?.let { onboardingInfo ->
                progressListener?.invoke(onboardingInfo.stepNumber, onboardingInfo.totalSteps)
            }

            // New content starts at the top; an update keeps the user's scroll position.
            if (item.isUpdate.not()) {
                list.scrollToPosition(0)
            }
        }
    }

    private fun bindDummyRefundPage(holder: RecyclerView.ViewHolder, position: Int) {
        val refundPageHolder = (holder as? RefundPageHolder)

        // Runs on every bind, so a rebind of this page records the event again.
        viewModel.trackOnboardingEvent(Tracking.Type.INTRO_SCHWEIN)

        (items[position].content)?.let {
            val greenColor = context.getHexColor(R.color.refund_text_green)
            // content must be a String, or the cast throws. Spaces become &nbsp; so the amount
            // does not wrap, for example "1 234 €" becomes "1&nbsp;234&nbsp;€". It is then wrapped
            // in a coloured font tag, put into the title string and rendered as HTML.
            val refundAmountHtml = (it as String).replace(" ", "&nbsp;")
            refundPageHolder?.refundTitle?.text = context.getString(R.string.onboarding_refund_title, "<font color='$greenColor'>$refundAmountHtml</font>").fromHtml()
        }

        refundPageHolder?.gifPig?.loadGifSingleAnimation(R.drawable.sparschwein)

        // The !! assumes the holder really is a RefundPageHolder.
        glide.loadInto("icon_focus_money_siegel", IconSize.LARGE, refundPageHolder?.focusMoneySiegel!!)
        // The page has its own buttons, so the host's next button is hidden.
        nextBtnStateListener?.invoke(NextButtonView.NextBtnState.GONE)


        // Logged-in users get a single button that ends onboarding. Logged-out users get a login
        // button that records two events before opening account creation, plus a later link that
        // moves on to the last page.
        if (isUserLoggedIn) {
            refundPageHolder?.laterBtn?.setToGone()
            refundPageHolder?.subtitle?.setText(R.string.onboarding_refund_subtitle_logged_in)
            refundPageHolder?.button?.setText(R.string.onboarding_next)
            refundPageHolder?.button?.setDebounceOnClickListener {
                viewModel.finishOnBoardingFromDummyDialog()
            }

        } else {
            refundPageHolder?.laterBtn?.setToVisible()
            refundPageHolder?.subtitle?.setText(R.string.onboarding_refund_subtitle)
            refundPageHolder?.button?.setText(R.string.onboarding_refund_login)
            refundPageHolder?.button?.setDebounceOnClickListener {
                viewModel.trackOnboardingEvent(Tracking.Type.INTRO_SCHWEIN_ANMELDEN)
                viewModel.trackOnBoardingFinished()
                viewModel.onCreateAccountClicked()
            }
            refundPageHolder?.laterBtn?.setDebounceOnClickListener {
                viewModel.navigateToLastPage()
            }
        }
    }

    private fun bindDummyLastPage(holder: RecyclerView.ViewHolder) {
        // Like the refund page, this tracks on every bind and hides the host's next button at the
        // end.
        viewModel.trackOnboardingEvent(Tracking.Type.INTRO_SAVE)
        (holder as? LastPageHolder)?.apply {
            gifSafe.loadGifSingleAnimation(R.drawable.onboarding_safe)

            continueAnonymBtn.setDebounceOnClickListener {
                viewModel.onSaveLaterClicked()
            }

            saveNowBtn.setDebounceOnClickListener {
                viewModel.trackOnboardingEvent(Tracking.Type.INTRO_SAVE_ANMELDEN)
                viewModel.onCreateAccountClicked()
            }
        }

        nextBtnStateListener?.invoke(NextButtonView.NextBtnState.GONE)
    }

    /**
     * The index notified is the new last slot: with three items, the add makes four and notifies
     * index 3.
     */
    fun addItem(item: OnBoardingPageItem) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    /**
     * On an empty list this returns without changes or notification.
     */
    fun removeLastPageItem() {
        val index = items.size - 1
        if (index < 0) return
        items.removeAt(index)
        notifyItemRemoved(index)
    }

    /**
     * Negative positions are ignored, but a position at or past the size throws. The page is
     * passed as a payload; because only the two-argument onBindViewHolder is overridden, the whole
     * page is bound again.
     */
    fun updateItem(page: OnBoardingPageItem, position: Int) {
        if (position < 0) return
        items[position] = page
        notifyItemChanged(position, page)
    }

    fun onNextBtnCLicked() {
        viewModel.onNextClicked()
    }

    override fun getItemViewType(position: Int): Int {
        // Any DialogType other than the three named ones is shown as a generic page.
        return when (items[position].dialogType) {
            DialogType.CARDS_PAGE -> CARDS_PAGE
            DialogType.DUMMY_REFUND_PAGE -> DUMMY_REFUND_PAGE
            DialogType.DUMMY_LAST_PAGE -> DUMMY_LAST_PAGE
            else -> GENERIC_PAGE
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A null position counts as 0. An out-of-range position falls back to the first item, and an
     * empty list gives GENERIC_PAGE. For example, with two items and position 5,
     * items[0].dialogType is returned.
     */
    fun getDialogType(position: Int?): DialogType {
        val actualPosition = position ?: 0
        return when {
            items.size > actualPosition -> items[actualPosition].dialogType
            items.size > 0 -> items[0].dialogType
            else -> DialogType.GENERIC_PAGE
        }
    }

    /**
     * Each holder looks up its views once, so binds only reuse the cached references.
     */
    inner class CardsPageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: AppCompatTextView = itemView.findViewById(R.id.titleSingle)
        var infoIcon: AppCompatImageView = itemView.findViewById(R.id.infoIcon)
        var list: RecyclerView = itemView.findViewById(R.id.listSingle)
        var skip: AppCompatTextView = itemView.findViewById(R.id.skip)

    }

    inner class ListPageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var list: RecyclerView = itemView.findViewById(R.id.onboardingList)
    }

    inner class LastPageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var gifSafe: AppCompatImageView = itemView.findViewById(R.id.gifSafe)
        var continueAnonymBtn: AppCompatButton = itemView.findViewById(R.id.continueAnonymBtn)
        var saveNowBtn: AppCompatTextView = itemView.findViewById(R.id.saveNowBtn)
    }

    inner class RefundPageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var refundTitle: TextView = itemView.findViewById(R.id.refundTitle)
        var button: AppCompatButton = itemView.findViewById(R.id.refundProceedButton)
        var laterBtn: TextView = itemView.findViewById(R.id.refundLaterBtn)
        var subtitle: TextView = itemView.findViewById(R.id.refundSubtitle)
        var gifPig: AppCompatImageView = itemView.findViewById(R.id.gifPig)
        var focusMoneySiegel: AppCompatImageView = itemView.findViewById(R.id.focusMoneySiegel)
    }
}
