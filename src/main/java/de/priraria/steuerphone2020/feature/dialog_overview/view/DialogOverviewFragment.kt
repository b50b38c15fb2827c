/*
 * Shows the overview of a tax declaration's dialogs as a list and reacts to two injected view
 * models: the dialog overview view model drives list content, popups, header, buttons and
 * navigation, and the billing view model supplies the app price, purchase progress and purchase
 * results. Both view models are lateinit and are filled by injectDependencies, which builds a
 * component from navigation arguments and activity state, so they must be injected before
 * onViewCreated registers its observers. Every observer is tied to viewLifecycleOwner, while the
 * view binding exists only between onCreateView and onDestroyView and is read through safe calls.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.FragmentDialogOverviewBinding
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewViewModel
import de.priraria.steuerphone2020.feature.dialog_overview.di.BaseDialogOverviewModule
import de.priraria.steuerphone2020.feature.dialog_overview.di.DialogOverviewModule
import de.priraria.steuerphone2020.feature.purchase.IBillingViewModel
import de.priraria.steuerphone2020.feature.purchase.di.BillingModule
import de.priraria.steuerphone2020.feature.refund.IRefundViewModel
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view.TaxDeclarationsOverviewFragmentArgs
import de.priraria.steuerphone2020.global.extensions.showErrorPopup
import de.priraria.steuerphone2020.global.extensions.showInfoPopup
import de.priraria.steuerphone2020.global.model.Anonymous
import de.priraria.steuerphone2020.global.navigation.view.GlobalNavigationView
import de.priraria.steuerphone2020.global.view.BaseFragment
import de.priraria.steuerphone2020.global.view.MainActivity
import de.priraria.steuerphone2020.global.view.PopupDialogBuilder
import de.priraria.steuerphone2020.global.view.ToolbarAppearance
import de.priraria.steuerphone2020.global.view.startSteuerAbruf
import javax.inject.Inject

class DialogOverviewFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; every access uses a safe call, so an
     * observer or listener that fires without a view does nothing instead of touching a stale
     * layout.
     */
    internal var binding: FragmentDialogOverviewBinding? = null

    @Inject
    lateinit var viewModel: IDialogOverviewViewModel

    @Inject
    lateinit var billingViewModel: IBillingViewModel

    /**
     * Last value emitted by appPriceLiveData, null until the first emission; showBuyPopup
     * reformats it into the displayed price.
     */
    internal var appPrice: String? = null

    override fun getBaseViewModel(): IDialogOverviewViewModel = viewModel

    override val toolbarAppearance get() = ToolbarAppearance.BLUE_LIGHT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDialogOverviewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setGlobalNavigationMode(GlobalNavigationView.MenuMode.NORMAL)
        hideToolbarLogo()
        hideToolbarElevation()

        // The list receives the view model, a callback that forwards each document type and its
        // checked state to onDownloadDocumentClicked, and this fragment.
        binding?.dialogOverViewList?.init(viewModel, { docType, isChecked ->
            viewModel.onDownloadDocumentClicked(
                docType,
                isChecked
            )
        }, this@DialogOverviewFragment)

        // Observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed and registered afresh on the next onViewCreated without piling up duplicates.
        observeDialogOverView()
        observeAppPrice()
        observerPurchaseActivationAnimation()
        observePurchaseResult()
        observePlayStoreResult()
        observeAbaNotPossible()
        observeCancelABA()
        observeAstState()
        observeButtonState()
        observePopup()
        observeAssessmentTypeChangedLiveData()
        observeHeaderLiveData()
        observeSteuerAbrufDialog()
        observeFeedbackPopup()
        observeBuyButtonLiveData()
        observeSendElsterForAssessmentResultLiveData()
        observeHintTextLiveData()

        // Pull-to-refresh is wired only in the ACTIVE anonymous mode; other modes leave the list
        // without a refresh listener.
        if (anonymous == Anonymous.ACTIVE) {
            initSwipeRefreshLayoutForAnonymous()
        }

        // The dialog overview view model must also implement IRefundViewModel, since this
        // unchecked cast throws ClassCastException otherwise.
        setUpRefundHandling(viewModel as IRefundViewModel)
    }

    override fun onDestroyView() {
        // Both view models are told to stop their work before super runs, and the binding is
        // cleared last, after the base class has finished with the view.
        viewModel.onDestroyView()
        billingViewModel.cancelJobs()
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        setToolbarTitle("")
        // The highlight path is applied again on every resume, in addition to the call right after
        // injection.
        viewModel.setHighlightPath(highlightPathFromArgs)
    }

    override fun injectDependencies() {
        // Read once so that DialogOverviewModule and BillingModule get the same anonymous value
        // even if the activity intent changes during the build.
        val anonymous = this.anonymous

        // Runs before isFromOnBoarding() is read for DialogOverviewModule below, so the module
        // sees the state after this call.
        getBaseActivity()?.removeIsFromOnBoarding()

        getApplication()?.appComponent
            ?.getDialogOverviewComponent(
                BaseDialogOverviewModule(requireContext()),
                DialogOverviewModule(
                    lastOpenedDialogPath,
                    dialogPathToOpen,
                    isFirstStart,
                    anonymous,
                    getBaseActivity()?.isFromOnBoarding() ?: false,
                    getMainActivity()?.anonymousViewModel
                ),
                BillingModule(anonymous, clearAppPriceFromArgs)
            )
            ?.inject(this)
        // Needs injection to have succeeded; if the application or its component is null, inject
        // is skipped and reading the lateinit viewModel here throws
        // UninitializedPropertyAccessException.
        viewModel.setHighlightPath(highlightPathFromArgs)
    }

    private fun observeDialogOverView() {
        viewModel.dialogOverViewLiveData.observe(viewLifecycleOwner, DialogOverviewListObserver(this))
    }

    private fun observeAppPrice() {
        billingViewModel.appPriceLiveData.observe(viewLifecycleOwner, Observer {
            appPrice = it
            binding?.dialogOverViewList?.setAppPrice(it)

            // A null or empty price leaves the burger menu as it is; this observer only ever shows
            // the buy button and never hides it.
            if (!it.isNullOrEmpty()) {
                (activity as? MainActivity)?.showBuyButtonInBurgerMenu(true)
            }
        })
    }

    private fun observerPurchaseActivationAnimation() {
        billingViewModel.purchaseProgressLiveData.observe(viewLifecycleOwner, Observer { show ->
            if (show) {
                showProgress()
            } else {
                hideProgress()
            }
        })
    }

    private fun observePurchaseResult() {
        billingViewModel.purchaseResultLiveData.observe(
            viewLifecycleOwner,
            DialogOverviewPurchaseResultObserver(this)
        )
    }

    private fun observePlayStoreResult() {
        billingViewModel.playStoreLiveData.observe(viewLifecycleOwner, Observer {
            // Only a false value is handled; true emissions are ignored.
            if (!it) showErrorPopup(
                R.string.payment_dialog_error_title,
                R.string.payment_dialog_error_message
            )
        })
    }

    private fun observeAbaNotPossible() {
        viewModel.abaNotPossibleMessageLiveData
            .observe(viewLifecycleOwner, AbaNotPossibleObserver(this))
    }

    private fun observeCancelABA() {
        viewModel.cancelPendingABALiveData.observe(viewLifecycleOwner, CancelAbaObserver(this))
    }

    private fun observeAstState() {
        viewModel.astStateLiveData.observe(viewLifecycleOwner, AstStateObserver(this))
    }

    private fun observeHintTextLiveData() {
        viewModel.showHintTextLiveData.observe(viewLifecycleOwner, Observer {
            showSimpleInfoPopup(it, R.string.hint_popup_title)
        }
        )
    }

    private fun observePopup() {
        viewModel.popupTypeLiveData.observe(viewLifecycleOwner, DialogOverviewPopupObserver(this))
    }

    private fun observeAssessmentTypeChangedLiveData() {
        viewModel.assessmentTypeChangedMessageLiveData.observe(viewLifecycleOwner, Observer {
            // Null or empty messages are dropped, so clearing the LiveData shows no popup.
            if (it.isNullOrEmpty()) return@Observer
            showInfoPopup(R.string.attention, it)
        })
    }

    private fun observeButtonState() {
        viewModel.buttonStateLifeData.observe(viewLifecycleOwner, ButtonStateObserver(this))
    }

    private fun observeHeaderLiveData() {
        viewModel.headerLiveData.observe(viewLifecycleOwner, HeaderObserver(this))
    }

    private fun observeSteuerAbrufDialog() {
        viewModel.startSteuerabrufLiveData.observe(viewLifecycleOwner, Observer {
            // The emitted value is ignored; each emission just starts the tax retrieval from the
            // main activity.
            getMainActivity()?.startSteuerAbruf()
        })
    }

    private fun observeFeedbackPopup() {
        viewModel.feedbackPopupLiveData.observe(viewLifecycleOwner, Observer {
            // Null emissions are skipped, so resetting the LiveData does not open a dialog.
            it?.let { type -> getMainActivity()?.showFeedbackDialog(type) }
        })
    }

    private fun observeBuyButtonLiveData() {
        viewModel.buyButtonLiveData.observe(viewLifecycleOwner, Observer {
            // The anonymous mode is read at each emission: ACTIVE users get the login popup and
            // the emitted tax year is unused, while all other modes get the buy popup for that
            // year.
            if (anonymous == Anonymous.ACTIVE) {
                showAnonymousBuyPopup()
            } else {
                showBuyPopup(it)
            }
        })
    }

    private fun observeSendElsterForAssessmentResultLiveData() {
        // Each result is a pair of an optional assessment result and a value formatted into the
        // popup text. A null result or zero new assessments shows the info popup, while any other
        // count reloads the screen, e.g. newAssessments = 2 calls reloadFragment(true, true) and 0
        // shows the popup.
        viewModel.getsendElsterForAssessmentResultLiveData().observe(
            viewLifecycleOwner,
            Observer { result ->
                if (result.first == null) {
                    showInfoPopup(
                        R.string.string_dialog_overview_popup_assessment_retrieve_header,
                        getString(
                            R.string.string_dialog_overview_popup_assessment_retrieve_content,
                            result.second
                        )
                    )
                } else {
                    if (result.first?.newAssessments != 0) {
                        viewModel.reloadFragment(true, true)
                    } else {
                        showInfoPopup(
                            R.string.string_dialog_overview_popup_assessment_retrieve_header,
                            getString(
                                R.string.string_dialog_overview_popup_assessment_retrieve_content,
                                result.second
                            )
                        )
                    }
                }
            }
        )
    }

    /**
     * Offers login instead of a purchase; the positive button opens login through the view model
     * and cancel only closes the popup.
     */
    internal fun showAnonymousBuyPopup() {
        val titleRes = R.string.anonymous_filing_buy_licence_title
        val message = requireContext().getString(R.string.anoynmous_filing_buy_licence_message)
        showSimpleInfoPopup(
            message,
            titleRes,
            R.string.login,
            R.string.cancel,
            { viewModel.startLoginFragment() }
        )
    }

    private fun showBuyPopup(taxyear: Int) {
        // Store price with comma decimal separator and a trailing euro sign
        val price = StringBuilder().append(
            appPrice?.replace("€", "")
                ?.replace(".", ",")
        ).append(" €").toString()

        // parentFragmentManager throws when the fragment is not attached, so a buy emission that
        // arrives while detached shows nothing.
        if (isAdded) {
            val fragmentManager = parentFragmentManager
            val dialog = PopupDialogBuilder()
                .setTitle(getString(R.string.dialog_overview_popup_buy_title, taxyear))
                .setCancelable(true)
                .create()
            val popup = DialogOverviewBuyPopupFragment.newInstance(dialog, taxyear, price)
            // The billing flow needs the hosting activity; if the fragment has no activity when
            // the button is tapped, the tap does nothing.
            popup.setBuyButtonListener {
                this@DialogOverviewFragment.activity?.let {
                    billingViewModel.onLaunchBillingFlowClicked(it)
                }
            }
            popup.show(fragmentManager, popup.tag)
        }
    }

    private fun initSwipeRefreshLayoutForAnonymous() {
        binding?.dialogOverViewList?.setSwipeRefreshListener {
            viewModel.reloadFragment(true)
        }
    }

    /**
     * Each argument getter parses the bundle again on every read and yields null, or false for
     * flags, when the fragment has no arguments.
     */
    private val lastOpenedDialogPath: String?
        get() =
            arguments?.let { DialogOverviewFragmentArgs.fromBundle(it).lastOpenedDialogPath }

    private val isFirstStart: Boolean
        get() = arguments?.let { DialogOverviewFragmentArgs.fromBundle(it).isFirstStart } ?: false

    private val dialogPathToOpen: String?
        get() = arguments?.let {
            DialogOverviewFragmentArgs.fromBundle(it).dialogPathToOpen
        }

    private val highlightPathFromArgs: String?
        get() = arguments?.let {
            DialogOverviewFragmentArgs.fromBundle(it).rootPathToHighlight
        }

    /**
     * Returns ACTIVE_TO_CREATE only when the creation flag is set in the arguments and null
     * otherwise; it never yields ACTIVE.
     */
    private val anonymousFromArgs: Anonymous?
        get() = arguments?.let {
            if (DialogOverviewFragmentArgs.fromBundle(
                    it
                ).isAnonymousActiveToCreate
            ) Anonymous.ACTIVE_TO_CREATE else null
        }

    /**
     * An anonymous value from the activity intent takes precedence, and the navigation arguments
     * are only a fallback.
     */
    internal val anonymous: Anonymous?
        get() = getBaseActivity()?.getAnonymousFromIntent() ?: anonymousFromArgs

    /**
     * Reads the flag through TaxDeclarationsOverviewFragmentArgs and is false when there are no
     * arguments; the result goes to BillingModule during injection.
     */
    private val clearAppPriceFromArgs: Boolean
        get() = arguments?.let {
            TaxDeclarationsOverviewFragmentArgs.fromBundle(it).clearAppPrice
        } ?: false

    override fun showOptionsMenu(): Boolean {
        return true
    }
}
