/*
 * Shows the user's tax declarations as a list, lets a row be swiped away to delete it, and asks
 * for a password first when the declaration is protected. injectDependencies takes the launch data
 * from the host activity's intent and hands it to the injected module. onViewCreated prepares the
 * list and registers the observers, and onResume triggers every (re)load. The view model answers
 * through LiveData: full lists or single-item changes, the result of a password-protection check,
 * and the result of a password unlock, each carrying the adapter position so the answer is matched
 * back to its row. taxYearForPasswordProtectedDeclaration is filled by one observer and read by
 * the 453 and PASSWORD_REQUIRED error handlers, and binding is null between onDestroyView and the
 * next onCreateView.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.FragmentTaxDeclarationsOverviewBinding
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewPasswordPopupFragment
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.contract.ITaxDeclarationsOverviewViewModel
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.contract.TaxDeclarationsOverviewError
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.di.TaxDeclarationsOverviewModule
import de.priraria.steuerphone2020.global.contract.IBaseViewModel
import de.priraria.steuerphone2020.global.extensions.canScroll
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.extensions.showInfoPopup
import de.priraria.steuerphone2020.global.model.Anonymous
import de.priraria.steuerphone2020.global.model.BuhlException
import de.priraria.steuerphone2020.global.navigation.view.GlobalNavigationView
import de.priraria.steuerphone2020.global.network.model.CheckIsPasswordProtectedResult
import de.priraria.steuerphone2020.global.server_settings.taxYearToServerYear
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository
import de.priraria.steuerphone2020.global.view.BaseFragment
import de.priraria.steuerphone2020.global.view.MainActivity
import de.priraria.steuerphone2020.global.view.PopupDialogBuilder
import de.priraria.steuerphone2020.global.view.PopupDialogFragment
import de.priraria.steuerphone2020.global.view.ToolbarAppearance
import javax.inject.Inject
import org.koin.ext.isInt

class TaxDeclarationsOverviewFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    @Inject
    lateinit var viewModel: ITaxDeclarationsOverviewViewModel

    @Inject
    lateinit var dialogOverViewCacheRepository: DialogOverViewCacheRepository

    var binding: FragmentTaxDeclarationsOverviewBinding? = null

    private var taxYearForPasswordProtectedDeclaration: Int? = null

    /**
     * Each intent extra is read before it is removed, so it reaches the module exactly once.
     * Reversing that order would lose the value. The anonymous flag is only removed when it is
     * ACTIVE_TO_CREATE. content serves two purposes: "2021" becomes year 2021 with a null response
     * string, while non-numeric content becomes the response string with a null year. Injection
     * only runs while an activity is attached.
     */
    override fun injectDependencies() {
        val content = getBaseActivity()?.getContentFromIntent()
        val dialogToOpen = getBaseActivity()?.getDialogToOpenFromIntent()
        val isAnonymous =
            getBaseActivity()?.getAnonymousFromIntent()
        val year = getYear(content)

        getBaseActivity()?.isAnonymous()

        if (isAnonymous == Anonymous.ACTIVE_TO_CREATE) {
            getBaseActivity()?.removeAnonymousFromIntent()
        }
        if (content != null) {
            getBaseActivity()?.removeStringContentFromIntent()
        }
        if (dialogToOpen != null) {
            getBaseActivity()?.removeDialogToOpenFromIntent()
        }

        activity?.let {
            val appComponent = getApplication()?.appComponent
            val loadTaxDeclarationResponseString = getLoadTaxDeclarationResponseString(content)
            appComponent?.getTaxDeclarationsOverviewComponent(
                TaxDeclarationsOverviewModule(
                    isAnonymous,
                    loadTaxDeclarationResponseString,
                    dialogToOpen,
                    year
                )
            )?.inject(this)
        }
    }

    /**
     * toIntOrNull yields null both for absent content and for anything that is not a whole number,
     * e.g. "2021" gives 2021 and "abc" gives null.
     */
    private fun getYear(loadTaxDeclarationResponseString: String?): Int? {
        loadTaxDeclarationResponseString.let {
            return it?.toIntOrNull()
        }
    }

    /**
     * Counterpart of getYear: content that isInt accepts is taken as a year and withheld here, so
     * the module never receives the same value as both year and response string. A null input
     * compares as not true and is returned unchanged.
     */
    private fun getLoadTaxDeclarationResponseString(loadTaxDeclarationResponseString: String?): String? {
        return if (loadTaxDeclarationResponseString?.isInt() == true) {
            null
        } else {
            loadTaxDeclarationResponseString
        }
    }

    override val toolbarAppearance: ToolbarAppearance
        get() = ToolbarAppearance.LIGHT

    override val toolbarLogo: Int
        get() = R.drawable.ic_wiso_steuer_wortbild

    /**
     * The injected view model must also implement IBaseViewModel, because this cast is unchecked
     * and throws otherwise.
     */
    override fun getBaseViewModel(): IBaseViewModel {
        return viewModel as IBaseViewModel
    }

    override fun showSearchMenu(): Boolean {
        return false
    }

    override fun showOptionsMenu(): Boolean {
        return true
    }

    /**
     * Every error handler first stops the pull-to-refresh spinner and the progress indicator, so
     * neither keeps spinning after a failed request. A 412 then offers to close and reload the
     * declaration that is already open.
     */
    override fun onHTTPException412(exception: BuhlException) {
        binding?.swipeToRefreshLayout?.isRefreshing = false

        hideProgress()
        showTaxDeclarationAlreadyOpenPopup()
    }

    /**
     * 453 shows the password prompt in its wrong-password form. It relies on a tax year published
     * earlier by taxYearForPasswordProtectedDeclarationLiveData, and while none has arrived no
     * prompt appears.
     */
    override fun onHTTPException453(exception: BuhlException) {
        binding?.swipeToRefreshLayout?.isRefreshing = false

        hideProgress()
        taxYearForPasswordProtectedDeclaration?.let {
            showPasswordPopup(true, it)
        }
    }

    /**
     * PASSWORD_REQUIRED in the exception data leads to the first-time password prompt, and every
     * other error goes to the base handling.
     */
    override fun onOtherException(exception: BuhlException) {
        binding?.swipeToRefreshLayout?.isRefreshing = false
        hideProgress()
        if (exception.data == TaxDeclarationsOverviewError.PASSWORD_REQUIRED) {
            taxYearForPasswordProtectedDeclaration?.let {
                showPasswordPopup(false, it)
            }
        } else {
            super.onOtherException(exception)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is kept nullable because it is cleared in onDestroyView, which is why every
        // access below is null-safe.
        binding =
            FragmentTaxDeclarationsOverviewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * setupUi runs before the observers so the recycler already has its layout manager and
     * decoration when the first list arrives. The list itself is requested in onResume, not here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setGlobalNavigationMode(GlobalNavigationView.MenuMode.MINIMAL)
        setupUi(view)
        showProgress()
        observeTaxDeclarations()
    }

    /**
     * The spinner is only cleared by a full render in handleObservedTaxDeclarations or by one of
     * the error handlers.
     */
    override fun onRefresh() {
        viewModel.loadTaxDeclarations()
    }

    private fun setupUi(view: View) {
        binding?.taxDeclarationsRecyclerView?.layoutManager =
            LinearLayoutManager(context)
        val defaultPadding =
            resources.getDimension(R.dimen.default_padding).toInt()
        val itemMargin =
            resources.getDimension(R.dimen.recyclerview_item_margin_default).toInt()
        val startEndMargin =
            resources.getDimension(R.dimen.recyclerview_start_end_margin).toInt()
        // The three dimensions are truncated to whole pixels by toInt before going into the item
        // spacing.
        binding?.taxDeclarationsRecyclerView?.addItemDecoration(
            TaxDeclarationsOverviewAdapter.MarginItemDecoration(
                defaultPadding,
                itemMargin,
                startEndMargin
            )
        )
        binding?.swipeToRefreshLayout?.setOnRefreshListener(this)

        binding?.buttonCreateTaxDeclaration?.setDebounceOnClickListener {
            viewModel.openYearChooser()
        }

        binding?.buttonCreateFurtherTaxDeclaration?.setDebounceOnClickListener {
            viewModel.openYearChooser()
        }

        binding?.noTaxDeclarationInfoImageview?.setDebounceOnClickListener {
            showInfoPopup(
                R.string.dialog_info_title,
                R.string.dialog_info_message
            )
        }

        setUpSwipeToDelete()
    }

    private fun setUpSwipeToDelete() {
        // swiping an item to the left starts the deletion flow
        val simpleItemTouchCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                return false
            }

            // The swiped row is looked up by its adapter position. The protection check receives
            // that same position so the later, asynchronous result can find the row again.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val adapterPos = viewHolder.adapterPosition
                val itemToDelete = (binding?.taxDeclarationsRecyclerView?.adapter as? TaxDeclarationsOverviewAdapter)
                    ?.getItem(adapterPos)
                // When no item exists at that position, the row is rebound so it slides back into
                // view instead of staying swiped away.
                if (itemToDelete == null) {
                    resetAdapterForPosition(adapterPos)
                    return
                }
                // The stored tax year is converted with taxYearToServerYear before it is sent to
                // the view model.
                itemToDelete.taxYear?.let { viewModel.isTaxDeclarationPasswordProtected(itemToDelete.taxDeclarationId, it.taxYearToServerYear(), adapterPos) }
            }
        }
        // The list's own callback sends a locked row and a previous year's shadow case to their popups as well.
        val itemTouchHelper = ItemTouchHelper(SwipeToDeleteCallback(this, 0, ItemTouchHelper.LEFT))
        // The attached callback receives this fragment, and resetAdapterForPosition and
        // showUnlockWithPasswordForDeletion are public members of it.
        itemTouchHelper.attachToRecyclerView(binding?.taxDeclarationsRecyclerView)
    }

    private fun observeTaxDeclarations() {
        // The observers are tied to viewLifecycleOwner, so each new view registers fresh ones and
        // LiveData delivers the latest value again on registration.
        viewModel.taxDeclarationsLiveData.observe(viewLifecycleOwner) { declarations ->
            handleObservedTaxDeclarations(declarations)
        }
        // This cached year is what the 453 and PASSWORD_REQUIRED handlers open the password prompt
        // with.
        viewModel.taxYearForPasswordProtectedDeclarationLiveData.observe(viewLifecycleOwner) { taxYear ->
            this.taxYearForPasswordProtectedDeclaration = taxYear
        }
        // The row is read again at the reported position, since the list may have changed while
        // the password was checked. On success the declaration goes to the waste bin. On failure
        // the prompt reappears flagged as wrong, and each new attempt produces another result
        // here, so the loop ends only on success or cancel.
        viewModel.unlockTaxDeclarationForDeletionResultLiveData.observe(viewLifecycleOwner) { unlockResult ->
            val adapterPos = unlockResult.adapterPosition
            val itemToDelete = (binding?.taxDeclarationsRecyclerView?.adapter as? TaxDeclarationsOverviewAdapter)
                ?.getItem(adapterPos)
            if (itemToDelete == null) {
                resetAdapterForPosition(adapterPos)
            } else if (unlockResult.isSuccess) {
                viewModel.moveTaxDeclarationToWasteBin(itemToDelete)
            } else {
                // the entered password was wrong, ask again
                showUnlockWithPasswordForDeletion(
                    true,
                    { password ->
                        itemToDelete.taxYear?.let { taxYear ->
                            viewModel.checkTaxDeclarationPassword(
                                taxYear.taxYearToServerYear(),
                                password,
                                itemToDelete.taxDeclarationId,
                                adapterPos
                            )
                        } ?: resetAdapterForPosition(adapterPos)
                    },
                    {
                        resetAdapterForPosition(adapterPos)
                    }
                )
            }
        }
        // Answers the protection check started by a swipe and decides which deletion popup
        // appears.
        viewModel.checkIsPasswordProtectedResultLiveData.observe(viewLifecycleOwner) { passwordProtectedResponse ->
            handlePasswordProtectedCheckResult(passwordProtectedResponse)
        }
    }

    /**
     * A false result leads to a plain delete confirmation. A true result leads to the password
     * prompt, whose entry is checked by checkTaxDeclarationPassword, and that answer comes back
     * through unlockTaxDeclarationForDeletionResultLiveData. Every cancel path, and a missing tax
     * year, rebinds the row.
     */
    private fun handlePasswordProtectedCheckResult(passwordProtectedResponse: CheckIsPasswordProtectedResult) {
        val adapterPos = passwordProtectedResponse.adapterPosition
        val itemToDelete = (binding?.taxDeclarationsRecyclerView?.adapter as? TaxDeclarationsOverviewAdapter)
            ?.getItem(adapterPos)

        if (itemToDelete == null) {
            resetAdapterForPosition(adapterPos)
            return
        }

        if (!passwordProtectedResponse.result) {
            // No password popup, just delete popup
            showInfoPopup(
                R.string.delete_tax_declaration_popup_title,
                getString(R.string.delete_tax_declaration_popup_text),
                null,
                R.string.dialog_delete_button_delete,
                R.string.dialog_delete_button_cancel,
                {
                    // Nothing is removed from the adapter here, because the list only changes when
                    // handleObservedTaxDeclarations receives the view model's next emission.
                    viewModel.moveTaxDeclarationToWasteBin(itemToDelete)
                },
                {
                    // just reset the adapter for this item
                    resetAdapterForPosition(adapterPos)
                }
            )
        } else {
            showUnlockWithPasswordForDeletion(
                passwordWasFalse = false,
                neutralButtonHandler = {
                    itemToDelete.taxYear?.let { taxYear ->
                        val year = taxYear.taxYearToServerYear()
                        viewModel.checkTaxDeclarationPassword(
                            year,
                            it,
                            itemToDelete.taxDeclarationId,
                            adapterPos
                        )
                    } ?: resetAdapterForPosition(adapterPos)
                },
                negativeButtonHandler = {
                    resetAdapterForPosition(adapterPos)
                }
            )
        }
    }

    /**
     * notifyItemChanged rebinds the row, which puts a swiped-away item back in place. Every cancel
     * and failure path of the deletion flow ends here.
     */
    fun resetAdapterForPosition(adapterPosition: Int) {
        binding?.taxDeclarationsRecyclerView?.adapter?.notifyItemChanged(adapterPosition)
    }

    /**
     * Two modes are possible. With no pending single change (taxDeclarationToUpdate null, isDelete
     * and isUpdate false), the whole list is rendered into a new adapter. Otherwise the existing
     * adapter is patched. For example, after a deletion isDelete is true and removeItem drops one
     * row instead of rebuilding the list.
     */
    private fun handleObservedTaxDeclarations(taxDeclarations: List<TaxDeclarationModel>?) {
        if (viewModel.taxDeclarationToUpdate == null && !viewModel.isDelete && !viewModel.isUpdate) {
            // Only an explicit false blocks rendering. The return waits for the user, and on
            // cancel the status is reset and this method runs again with the same list, so
            // rendering continues.
            if (viewModel.v1MigrationStatus == false) {
                showInfoPopup(
                    R.string.v1_migration_error_title,
                    getString(R.string.v1_migration_error_text),
                    null,
                    R.string.navigation_drawer_logout,
                    R.string.cancel,
                    {
                        val mainActivity = activity as? MainActivity
                        mainActivity?.logoutUser()
                    },
                    {
                        viewModel.resetV1MigrationStatus()
                        handleObservedTaxDeclarations(taxDeclarations)
                    }

                )
                return
            } else {
                // A status of true or null clears the stored migration data before rendering.
                viewModel.saveClearV1MigrationData()
            }
            binding?.swipeToRefreshLayout?.isRefreshing = false
            // Both null and an empty list switch to the empty state.
            if (taxDeclarations.isNullOrEmpty()) {
                handleEmptyView(true)
            } else {
                handleEmptyView(false)
                // Each shadow-case click builds a new ShadowCaseMigrationPrompt for the clicked
                // declaration.
                val shadowCaseClickListener: (TaxDeclarationModel) -> Unit = { taxDeclaration ->
                    ShadowCaseMigrationPrompt(this).invoke(taxDeclaration)
                }
                // toMutableList gives the adapter its own copy, so updateItem and removeItem can
                // change it without touching the list held by the LiveData.
                binding?.taxDeclarationsRecyclerView?.adapter = TaxDeclarationsOverviewAdapter(
                    context,
                    taxDeclarations.toMutableList(),
                    viewModel,
                    this,
                    {
                        showInfoPopup(
                            R.string.dialog_info_title,
                            R.string.dialog_info_message
                        )
                    },
                    { shadowCaseClickListener(it) }
                )

                // post waits until after the layout pass, so canScroll sees the measured content.
                // The toolbar gets elevation only when the list is long enough to scroll.
                binding?.taxDeclarationsRecyclerView?.post {
                    binding?.taxDeclarationsRecyclerView?.let {
                        if (it.canScroll()) {
                            showToolbarElevation()
                        } else {
                            hideToolbarElevation()
                        }
                    }
                }
            }
        } else {
            // contains a declaration which was updated or deleted
            val taxDeclarationToUpdate = viewModel.taxDeclarationToUpdate
            // The patch mode needs an adapter from an earlier full render, and with none the
            // change is skipped.
            val adapter = binding?.taxDeclarationsRecyclerView?.adapter as? TaxDeclarationsOverviewAdapter
            taxDeclarationToUpdate?.let {
                if (viewModel.isUpdate) {
                    adapter?.updateItem(it)
                } else {
                    adapter?.removeItem(it)
                }
            }
            // Tells the view model that the single change has been applied, whether or not an
            // adapter was present.
            viewModel.updateIsComplete()
            // Emptiness is judged from the list that was passed in, not from the adapter's
            // contents.
            handleEmptyView(taxDeclarations.isNullOrEmpty())
        }
    }

    /**
     * The list, the bottom bar and the empty-state container always switch together, so exactly
     * one of the two states is visible.
     */
    private fun handleEmptyView(isEmpty: Boolean) {
        if (isEmpty) {
            binding?.taxDeclarationsRecyclerView?.setToGone()
            binding?.bottomLayoutTaxDeclarationsOverview?.setToGone()
            binding?.noTaxDeclarationContainer?.setToVisible()
        } else {
            binding?.taxDeclarationsRecyclerView?.setToVisible()
            binding?.bottomLayoutTaxDeclarationsOverview?.setToVisible()
            binding?.noTaxDeclarationContainer?.setToGone()
        }
    }

    /**
     * isAdded is checked because parentFragmentManager throws once the fragment is detached.
     * Choosing "open" dismisses the popup and asks the view model to close and reload the
     * declaration.
     */
    private fun showTaxDeclarationAlreadyOpenPopup() {
        if (isAdded) {
            val fragmentManager = parentFragmentManager
            val popUpDialog = PopupDialogBuilder()
                .setTitle(R.string.case_already_opened_title)
                .setContentTextResourceId(R.string.case_already_opened_text)
                .setNeutralButtonText(R.string.open)
                .setNegativeButtonText(R.string.cancel)
                .create()
            val popUpDialogFragment =
                PopupDialogFragment.newInstance(popUpDialog)
            popUpDialogFragment.setNeutralButtonListener { dialogFragment, which, text ->
                dialogFragment?.dismiss()
                viewModel.closeAndLoadTaxDeclaration()
            }
            popUpDialogFragment.show(fragmentManager, popUpDialogFragment.tag)
        }
    }

    /**
     * The popup is reused for every deletion attempt. A password that does not arrive as a String
     * is treated like cancel, so the row is always either checked or restored.
     */
    fun showUnlockWithPasswordForDeletion(
        passwordWasFalse: Boolean = false,
        neutralButtonHandler: (String) -> Unit,
        negativeButtonHandler: () -> Unit
    ) {
        if (isAdded) {
            val fragmentManager = parentFragmentManager
            val popUpDialog = PopupDialogBuilder()
                .setTitle(R.string.delete_tax_declaration_popup_title)
                .setContentTextResourceId(R.string.delete_tax_declaration_popup_text)
                .setNeutralButtonText(R.string.delete)
                .setNegativeButtonText(R.string.cancel)
                .create()
            val popUpDialogFragment =
                DialogOverviewPasswordPopupFragment.newInstance(popUpDialog, passwordWasFalse)
            popUpDialogFragment.setNeutralButtonListener { dialogFragment, view, password ->
                dialogFragment?.dismiss()
                (password as? String)?.let {
                    neutralButtonHandler.invoke(it)
                } ?: negativeButtonHandler.invoke()
            }
            popUpDialogFragment.setNegativeButtonListener(negativeButtonHandler)

            popUpDialogFragment.show(fragmentManager, popUpDialogFragment.tag)
        }
    }

    /**
     * Used for opening, not deleting. The wording switches to the wrong-password text when
     * passwordWasFalse is set, and an entered password is sent with year to unlockTaxDeclaration.
     * A missing password only closes the popup.
     */
    private fun showPasswordPopup(passwordWasFalse: Boolean = false, year: Int) {
        if (isAdded) {
            val fragmentManager = parentFragmentManager
            val popUpDialog = PopupDialogBuilder()
                .setTitle(R.string.open_tax_declaration_enter_password)
                .setContentTextResourceId(
                    if (passwordWasFalse) R.string.open_tax_declaration_password_was_wrong
                    else R.string.open_tax_declaration_enter_password_explanation
                )
                .setNeutralButtonText(R.string.open)
                .setNegativeButtonText(R.string.cancel)
                .create()
            val popUpDialogFragment =
                DialogOverviewPasswordPopupFragment.newInstance(popUpDialog, passwordWasFalse)
            popUpDialogFragment.setNeutralButtonListener { dialogFragment, view, password ->
                popUpDialogFragment.dismiss()
                (password as? String)?.let {
                    viewModel.unlockTaxDeclaration(year, it)
                }
            }
            popUpDialogFragment.setNegativeButtonListener {
                popUpDialogFragment.dismiss()
            }
            popUpDialogFragment.show(fragmentManager, popUpDialogFragment.tag)
        }
    }

    /**
     * The argument is removed after reading, so only the first resume force-closes. With the flag
     * true, that resume calls forceCloseTaxDeclarationAndReload and later resumes only call
     * loadTaxDeclarations.
     */
    private fun closeTaxDeclarationIfNecessaryAndReloadTaxDeclarations() {
        if (arguments?.getBoolean("forceCloseTaxDeclaration", false) == true) {
            viewModel.forceCloseTaxDeclarationAndReload()
        } else {
            viewModel.loadTaxDeclarations()
        }
        arguments?.remove("forceCloseTaxDeclaration")
    }

    /**
     * Reads clearAppPrice through the generated navigation args and returns false when the
     * fragment has no arguments.
     */
    private fun getClearAppPriceFromArgs(): Boolean {
        return arguments?.let {
            TaxDeclarationsOverviewFragmentArgs.fromBundle(it).clearAppPrice
        } ?: false
    }

    /**
     * Every return to this screen reloads the list and resets the dialog overview cache, so the
     * data is refreshed on each resume and not only on first display.
     */
    override fun onResume() {
        super.onResume()
        setToolbarTitle("")
        showToolbarLogo()

        closeTaxDeclarationIfNecessaryAndReloadTaxDeclarations()
        dialogOverViewCacheRepository.resetAll()
    }

    /**
     * The fragment can outlive its view, so the binding is released here and rebuilt in
     * onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
