package de.priraria.steuerphone.feature.onboarding.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import de.priraria.core.network.api.modules.dialog.entities.DialogInfo
import de.priraria.steuerphone.R
import de.priraria.steuerphone.feature.dialogInput.view.NextButtonView
import de.priraria.steuerphone.feature.dialogInput.view.control.model.CheckBoxModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.StaticTextModel
import de.priraria.steuerphone.feature.onboarding.model.OnBoardingPageItem
import de.priraria.steuerphone.feature.onboarding.model.OnboardingDialogType
import de.priraria.steuerphone.feature.onboarding.viewmodel.OnBoardingViewModel
import de.priraria.steuerphone.global.parser.impl.NumberEditControlTextParser
import dialoginput.DialogInputViewModel
import tracking.AnalyticsEvent

/**
 * The onboarding's pages in the pager, one a question page, the refund page or the last page. A question page
 * shows its controls: texts, a field for each text or amount (what is typed is the view model's current value,
 * sent with next or back) and check boxes (sent at once). The refund page shows the estimated refund with the
 * choice to register now or later; the last page the choice to log in or to go on without an account.
 */
class QuickLoginState(
    private val context: Context,
    private val pageItemList: MutableList<OnBoardingPageItem>,
    private val onBoardingViewModel: OnBoardingViewModel,
    private val dialogViewModel: DialogInputViewModel,
    private val isCancelAllowed: Boolean,
    private val showHelpDialog: (DialogInfo) -> Unit,
    private val showNextButton: (NextButtonView.Visibility) -> Unit,
    private val showProgress: (Int, Int) -> Unit,
    private val cancelDialog: () -> Unit,
) : RecyclerView.Adapter<QuickLoginState.PageHolder>() {

    class PageHolder(val page: LinearLayout) : RecyclerView.ViewHolder(page)

    private var shownHolder: PageHolder? = null

    override fun getItemCount(): Int = pageItemList.size

    fun pageTypeAt(position: Int?): OnboardingDialogType? = position?.let { pageItemList.getOrNull(it)?.dialogType }

    /** Adds the page after the others (the pager then moves to it). */
    fun addPage(item: OnBoardingPageItem) {
        pageItemList.add(item)
        notifyItemInserted(pageItemList.size - 1)
        onPageShown(item, isDefaultState = true)
    }

    /** Shows [item] in place of the page at [index]: the page as it stands after an answer, or after back. */
    fun showPage(item: OnBoardingPageItem, index: Int, isDefaultState: Boolean) {
        if (index !in pageItemList.indices) return
        pageItemList[index] = item
        notifyItemChanged(index)
        onPageShown(item, isDefaultState)
    }

    /** The last page was left with back: it goes. */
    fun onPageLeft() {
        if (pageItemList.isEmpty()) return
        pageItemList.removeAt(pageItemList.size - 1)
        notifyItemRemoved(pageItemList.size)
    }

    fun onNext() = onBoardingViewModel.onNextClicked()

    fun currentView(): View? = shownHolder?.itemView

    private fun onPageShown(item: OnBoardingPageItem, isDefaultState: Boolean) {
        // A question page that is still untouched can be left with next when the backend offers its OK button.
        val canGoOn = item.isNextBtnEnabled || !isDefaultState
        showNextButton(if (canGoOn) NextButtonView.Visibility.VISIBLE else NextButtonView.Visibility.GONE)
        item.dialogInputModel?.onboardingInfo?.let { showProgress(it.stepNumber, it.totalSteps) }
        if (item.dialogType == OnboardingDialogType.DUMMY_REFUND_PAGE) {
            onBoardingViewModel.trackInternal(AnalyticsEvent.INTRO_SCHWEIN_ANMELDEN)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        })

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val item = pageItemList[position]
        val page = holder.page
        page.removeAllViews()
        if (position == pageItemList.size - 1) shownHolder = holder
        when (item.dialogType) {
            OnboardingDialogType.DUMMY_REFUND_PAGE -> {
                page.addView(text(context.getString(R.string.onboarding_refund, item.content)))
                if (item.content2 == true) page.addView(text(context.getString(R.string.onboarding_refund_employee)))
                page.addView(button(R.string.onboarding_register) { onBoardingViewModel.navigateToLogin() })
                page.addView(button(R.string.onboarding_later) { onBoardingViewModel.onSchweinLater() })
            }

            OnboardingDialogType.DUMMY_LAST_PAGE -> {
                page.addView(button(R.string.onboarding_register) { onBoardingViewModel.navigateToLogin() })
                page.addView(button(R.string.onboarding_save_anonymous) { onBoardingViewModel.navigateToAnonymousSave() })
            }

            else -> {
                if (item.title.isNotEmpty()) page.addView(text(item.title))
                item.controls.forEach { control -> page.addView(controlView(control)) }
                item.dialogInputModel?.dialogInfo?.let { info ->
                    page.addView(button(R.string.onboarding_help) { showHelpDialog(info) })
                }
                if (isCancelAllowed) page.addView(button(R.string.onboarding_cancel) { cancelDialog() })
            }
        }
    }

    private fun controlView(control: ControlModel): View = when (control) {
        is StaticTextModel -> text(control.value?.toString().orEmpty())
        is CheckBoxModel -> CheckBox(context).apply {
            text = control.label?.value
            isChecked = control.value == true || control.value?.toString() == "true"
            setOnCheckedChangeListener { _, checked ->
                onBoardingViewModel.onInputChanged(
                    control, checked, null, control.indexModel.tableRowIndex, control.indexModel.tableColIndex,
                    control.indexModel.tableName, control.controlContext,
                )
            }
        }
        else -> LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(text(control.label?.value.orEmpty()))
            addView(EditText(context).apply {
                hint = control.label?.value
                contentDescription = control.name
                // An amount's value comes as a JSON number (read as a Double, "0.0"): a whole one is shown whole, a fraction as typed ("1234,56").
                val shown = control.value?.toString().orEmpty()
                setText(if (control is EuroEditModel) shown.toDoubleOrNull()?.takeIf { it % 1 == 0.0 }?.toLong()?.toString() ?: NumberEditControlTextParser().formatTypingNumber(shown) else shown)
                setOnFocusChangeListener { _, hasFocus -> if (hasFocus) onBoardingViewModel.setCurrentControl(control) }
                doAfterTextChanged { typed ->
                    onBoardingViewModel.setCurrentControl(control)
                    onBoardingViewModel.setCurrentValue(typed?.toString())
                }
            })
        }
    }

    private fun text(value: String) = TextView(context).apply { text = value }

    private fun button(label: Int, onClick: () -> Unit) = Button(context).apply {
        setText(label)
        setOnClickListener { onClick() }
    }
}
