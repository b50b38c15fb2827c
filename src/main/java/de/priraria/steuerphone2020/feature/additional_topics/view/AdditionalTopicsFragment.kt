package de.priraria.steuerphone2020.feature.additional_topics.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.Observer

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.additional_topics.IAdditionalTopicsViewModel
import de.priraria.steuerphone2020.feature.additional_topics.di.AdditionalTopicsModule
import de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.NavigationByPathModel
import de.priraria.steuerphone2020.feature.refund.IRefundViewModel
import de.priraria.steuerphone2020.global.contract.IBaseViewModel
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.inflate
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.util.expandable_list.ExpandableListView
import de.priraria.steuerphone2020.global.view.BaseFragment
import de.priraria.steuerphone2020.global.view.BuhlButtonView

import javax.inject.Inject

/**
 * The fragment provides the ExpandableListView to display a list of [NavigationByPathModel]s grouped by their [ServiceDialogGroup]
 */
class AdditionalTopicsFragment : BaseFragment() {

    /*
        Injected variables
     */

    /** The ViewModel */
    @Inject
    lateinit var viewModel: IAdditionalTopicsViewModel

    /*
        UI Bindings
     */

    /** The list of [NavigationByPathModel]s */
    private var listView: ExpandableListView<AdditionalTopicsListAdapterItemModel>? = null

    /** The bottom next button */
    private var bottomNavNextButton: BuhlButtonView? = null

    /** The bottom navigation itself */
    private var bottomNavigation: View? = null

    /** The bottom navigation help button */
    private var bottomNavHelpButton: FrameLayout? = null

    /** The bottom navigation dot button */
    private var bottomNavDotButton: FrameLayout? = null

    /*
        ListAdapter
     */

    private var additionalTopicsAdapter: AdditionalTopicsListAdapter? = null

    /*
        Lifecycle related functions
     */

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null container no view is created, and onViewCreated is then not called.
        return container?.inflate(R.layout.fragment_additional_topics)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // hide a possibly shown progress
        hideProgress()

        // Prepare the view
        bindViews(view)
        setContentDescriptions()
        initBottomNavBar()
        // The ServiceDialogGroup to be selected
        val serviceDialogGroup = getServiceDialogGroupFromArgs()?.let {
            if (it == ServiceDialogGroup.UNDEFINED) {
                viewModel.getSavedServiceDialogGroup()
            } else {
                it
            }
        } ?: viewModel.getSavedServiceDialogGroup()
        // Observers are registered before the load below is started, so its result reaches the
        // list.
        initObservers(serviceDialogGroup)

        // The injected ViewModel must also implement IRefundViewModel, or this cast throws.
        setUpRefundHandling(viewModel as IRefundViewModel)
        bottomNavNextButton?.setText(getString(R.string.done))
        bottomNavNextButton?.setDebounceOnClickListener {
            navigateBack()
        }

        // Update the toolbar
        setToolbarTitle(getToolbarTitleForServiceDialogGroup(serviceDialogGroup))
        hideToolbarLogo()

        // If NavigationByPathModels are set via the Action, display them right away.
        // Otherwise start a request to the viewModel to get the corresponding NavigationByPathModels
        val navigationByPathModelList = getNavigationByPathModelsFromArgs()
        // Models passed in the arguments are shown directly, and their group is saved so later
        // loads use it. Without them, the list is filled when additionalTopicsLiveData emits.
        if (navigationByPathModelList != null) {
            serviceDialogGroup?.let {
                setAdapter(serviceDialogGroup, navigationByPathModelList)
                viewModel.saveCurrentServiceDialogGroup(serviceDialogGroup)
            }
        } else {
            viewModel.loadAdditionalTopicsWithSavedDialogGroup()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Views and adapter are released here because the fragment can outlive its view, for
        // example while on the back stack.
        additionalTopicsAdapter = null
        listView = null
        bottomNavigation = null
        bottomNavHelpButton = null
        bottomNavDotButton = null
        bottomNavNextButton = null
    }

    /**
     * Initializes all content descriptions
     */
    private fun setContentDescriptions() {
        bottomNavDotButton?.contentDescription = getString(R.string.automation_btnMore)
    }

    /**
     * Initializes the observers for the incoming LiveData from the ViewModel
     *
     * @param serviceDialogGroupFromArgs The [ServiceDialogGroup] that came by the arguments.
     *
     */
    private fun initObservers(serviceDialogGroupFromArgs: ServiceDialogGroup?) {
        viewModel.additionalTopicsLiveData.observe(viewLifecycleOwner, Observer { list ->
            serviceDialogGroupFromArgs?.let {
                setAdapter(serviceDialogGroupFromArgs, list)
            }
        })

        viewModel.expandIndexLiveData.observe(viewLifecycleOwner, Observer { position ->
            val headerPosition = position + 1
            additionalTopicsAdapter?.toggleExpandState(headerPosition, false)
        })
    }

    override fun injectDependencies() {
        // The origin is read from the arguments before injection because the module is built with
        // it. It is NONE when absent.
        this.getComingFromFromArgs().let { comingFrom ->
            getApplication()
                ?.appComponent
                ?.getAdditionalTopicsComponent(AdditionalTopicsModule(requireContext(), comingFrom))
                ?.inject(this)
        }
    }

    override fun getBaseViewModel(): IBaseViewModel {
        return viewModel as IBaseViewModel
    }

    override fun shouldShowToolbarUpButton(): Boolean {
        return true
    }

    override fun showBelowToolbarViewContainer(): Boolean {
        return true
    }

    /**
     * Binds all views to the corresponding class variables
     * Initialize them if necessary
     */
    private fun bindViews(view: View) {
        listView = view.findViewById<ExpandableListView<AdditionalTopicsListAdapterItemModel>>(R.id.addition_topics)?.apply {
            init()
        }
        bottomNavDotButton = view.findViewById(R.id.navigation_dot_view)
        bottomNavHelpButton = view.findViewById(R.id.navigation_help_view)
        bottomNavNextButton = view.findViewById(R.id.navigation_btn_next)
    }

    private fun initBottomNavBar() {
        // Only the next button stays visible in the bottom bar. The dot and help buttons are
        // hidden.
        bottomNavDotButton?.setToGone()
        bottomNavHelpButton?.setToGone()
        bottomNavNextButton?.hideArrow()
        bottomNavNextButton?.setToPrimary()
        bottomNavNextButton?.setToVisible()
        bottomNavigation?.setToVisible()
    }

    /**
     * Sets the given data to an [AdditionalTopicsListAdapter] and attach it to the [AdditionalTopicsFragment.listView]
     *
     * @param serviceDialogGroup The [ServiceDialogGroup] that shall be selected in the list
     * @param navigationByPathModels The list of [NavigationByPathModel] that corresponds to the given [ServiceDialogGroup]
     */
    private fun setAdapter(
        serviceDialogGroup: ServiceDialogGroup,
        navigationByPathModels: List<NavigationByPathModel>
    ) {
        // Nothing is shown while the fragment has no context.
        context?.let { ctx ->
            listView?.visibility = View.VISIBLE
            // A new adapter is built on every call, so each emission replaces the previous adapter
            // and its data.
            additionalTopicsAdapter = AdditionalTopicsListAdapter(ctx, viewModel)
            listView?.setAdapter(additionalTopicsAdapter as AdditionalTopicsListAdapter)

            val data = viewModel.getAdditionalTopicsListAdapterItemModelList(
                serviceDialogGroup,
                navigationByPathModels
            )

            additionalTopicsAdapter?.setData(data)
        }
    }

    /**
     * Tries to retrieve a list of [NavigationByPathModels][NavigationByPathModel] from navArgs
     *
     * @return the list of [NavigationByPathModel]s from navArgs or null if not set
     */
    private fun getNavigationByPathModelsFromArgs(): List<NavigationByPathModel>? {
        return arguments?.let { args ->
            AdditionalTopicsFragmentArgs.fromBundle(args).navigationByPathModels?.toList()
        }
    }

    /**
     * Tries to retrieve a [ServiceDialogGroup] from navArgs
     *
     * @return the [ServiceDialogGroup] from navArgs or null if not set
     */
    private fun getServiceDialogGroupFromArgs(): ServiceDialogGroup? {
        return arguments?.let { args -> AdditionalTopicsFragmentArgs.fromBundle(args).serviceDialogGroup }
    }

    /**
     * Tries to retrieve a [AdditionalTopicsComingFrom] from navArgs
     *
     * @return the [AdditionalTopicsComingFrom] from navArgs or [AdditionalTopicsComingFrom.NONE] if not set
     */
    private fun getComingFromFromArgs(): AdditionalTopicsComingFrom {
        return arguments?.let { args -> AdditionalTopicsFragmentArgs.fromBundle(args).comingFrom }
            ?: AdditionalTopicsComingFrom.NONE
    }

    private fun getToolbarTitleForServiceDialogGroup(serviceDialogGroup: ServiceDialogGroup?): String {
        // Any other group, including null, yields an empty title.
        return when (serviceDialogGroup) {
            ServiceDialogGroup.EINNAHME -> "Weitere Einkünfte"
            ServiceDialogGroup.AUSGABE -> "Allgemeine Ausgaben"
            ServiceDialogGroup.ANGABE -> "Sonstige Angaben"
            else -> ""
        }
    }
}
