/*
 * Screen that shows one group of validations passed in through navigation arguments. Before
 * injection, it reads the validations and the entry source from its arguments and derives the
 * toolbar title from the first validation's type. It then passes the validations and entry source
 * into FilingPlausiSubModule for the view model. Once the view exists, it connects a RecyclerView
 * to FilingPlausiSubAdapter and renders whatever list the view model's LiveData emits. It also
 * turns the bottom navigation's next button into a back button that calls onBackClicked.
 */
package de.priraria.steuerphone2020.feature.filing.plausi.sub

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.filing.BaseSubmissionFragment
import de.priraria.steuerphone2020.feature.filing.plausi.FilingPlausiModel
import de.priraria.steuerphone2020.feature.filing.plausi.FilingPlausiValidationModel
import de.priraria.steuerphone2020.global.contract.IBaseViewModel
import de.priraria.steuerphone2020.global.extensions.inflate
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import javax.inject.Inject

class FilingPlausiSubFragment : BaseSubmissionFragment() {

    /**
     * This is nullable so it can be released in onDestroyView while the fragment instance lives
     * on.
     */
    private var filingPlausiAdapter: FilingPlausiSubAdapter? = null
    /**
     * injectDependencies must assign this before onViewCreated reads it; otherwise the lateinit
     * access throws.
     */
    private lateinit var title: String

    @Inject
    lateinit var viewModel: IFilingPlausiSubViewModel

    override fun injectDependencies() {
        val validations: List<FilingPlausiValidationModel> = getValidationFromArgs()
        // Indexing the first element requires the arguments to hold at least one validation, and
        // that entry's type sets the title for the whole screen.
        title = getTitle(validations[0])
        // The safe-call chain skips injection without any error when getApplication() or
        // appComponent returns null.
        getApplication()?.appComponent
            ?.getFilingPlausiSubComponent(FilingPlausiSubModule(validations, getComingFromFromArgs()))
            ?.inject(this)
    }

    override fun getBaseViewModel(): IBaseViewModel = viewModel as IBaseViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When container is null, this returns null and no view is created.
        return container?.inflate(R.layout.fragment_filing_plausi_sub)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        hideProgress()

        filingPlausiAdapter = FilingPlausiSubAdapter(requireContext(), viewModel)
        view.findViewById<RecyclerView>(R.id.filing_plausi_list)?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = filingPlausiAdapter
        }

        // Observing with viewLifecycleOwner stops updates when the view is destroyed, which
        // matches releasing the adapter in onDestroyView.
        viewModel.plausiValidationListLiveData.observe(viewLifecycleOwner, { validations ->
            filingPlausiAdapter?.setItems(validations)
        })

        hideToolbarLogo()
        setToolbarTitle(title)

        showBottomNav(true)
        // The bottom nav's next button is relabelled as a back action, and its click is routed to
        // onBackClicked instead of forward navigation.
        setBottomNavButtonToDoneCustom(getString(R.string.filing_plausi_sub_back), true)
        bottomNavNextButton?.setDebounceOnClickListener { viewModel.onBackClicked() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the adapter reference keeps the destroyed view hierarchy from being retained
        // through it.
        filingPlausiAdapter = null
    }

    override fun setDefaultBottomNavState() {
        super.setDefaultBottomNavState()
        // This keeps the next button visible whenever the base class resets bottom-nav state,
        // because on this screen it serves as the back button.
        showBottomNavNextButton(true)
    }

    /**
     * With no arguments at all, this yields an empty list. With a bundle that lacks the
     * validations key, fromBundle throws instead.
     */
    private fun getValidationFromArgs(): List<FilingPlausiValidationModel> {
        return arguments?.let {
            FilingPlausiSubFragmentArgs.fromBundle(it).validations.toList()
        } ?: emptyList()
    }

    /**
     * Falls back to FILING_PLAUSI when the fragment has no arguments.
     */
    private fun getComingFromFromArgs(): FilingPlausiSubFragmentComingFrom {
        return arguments?.let {
            FilingPlausiSubFragmentArgs.fromBundle(it).comingFrom
        } ?: FilingPlausiSubFragmentComingFrom.FILING_PLAUSI
    }

    private fun getTitle(validationModel: FilingPlausiValidationModel): String {
        return when (validationModel.type) {
            FilingPlausiModel.TYPE.ERROR -> getString(R.string.filing__plausi_sub_toolbar_title_error)
            FilingPlausiModel.TYPE.WARNING -> getString(R.string.filing__plausi_sub_toolbar_title_warning)
            FilingPlausiModel.TYPE.IGNORED -> getString(R.string.filing__plausi_sub_toolbar_title_ignored)
            FilingPlausiModel.TYPE.GENERATED -> getString(R.string.filing__plausi_sub_toolbar_title_generated)
            FilingPlausiModel.TYPE.HINT -> getString(R.string.filing__plausi_sub_toolbar_title_hint)
            // A validation without a type gets the literal, untranslated title "Error".
            null -> "Error"
        }
    }
}
