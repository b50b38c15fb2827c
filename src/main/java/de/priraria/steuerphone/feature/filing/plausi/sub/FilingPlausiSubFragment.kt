package de.priraria.steuerphone.feature.filing.plausi.sub

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import de.priraria.steuerphone.feature.filing.BaseSubmissionFragment
import de.priraria.steuerphone.feature.filing.plausi.model.FilingPlausiType
import de.priraria.steuerphone.feature.filing.plausi.model.FilingPlausiValidationModel
import extensions.hide
import extensions.setSafeOnClickListener
import inflation.inflate
import navigation.NavigateViewModel
import resources.LayoutResources
import resources.ResourceIds
import im.StringRes
import javax.inject.Inject

@AndroidEntryPoint(BaseSubmissionFragment::class)
class FilingPlausiSubFragment : Hilt_FilingPlausiSubFragment() {

    private var filingPlausiAdapter: FilingPlausiSubAdapter? = null

    @Inject
    lateinit var viewModelFactory: FilingPlausiSubViewModel.Factory

    // The view model is built through the assisted factory with the origin taken from the arguments
    private val viewModel: FilingPlausiSubViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Both overloads build the same model. The provider calls the factory only on
                // first creation and reuses the stored instance after that, so the origin is read
                // from the arguments once.
                return viewModelFactory.create(getComingFromFromArgs()) as T
            }

            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                return viewModelFactory.create(getComingFromFromArgs()) as T
            }
        }).get(FilingPlausiSubViewModel::class.java)
    }

    private fun getComingFromFromArgs(): FilingPlausiSubFragmentComingFrom {
        // The default applies only when there is no argument bundle at all. If the bundle is
        // missing a key, fromBundle throws.
        return arguments?.let {
            FilingPlausiSubFragmentArgs.fromBundle(it).comingFrom
        } ?: FilingPlausiSubFragmentComingFrom.FILING_PLAUSI
    }

    private lateinit var title: String

    private fun getTitle(validationModel: FilingPlausiValidationModel): String {
        return when (validationModel.type) {
            FilingPlausiType.ERROR -> getString(StringRes.filing_plausi_title_error)
            FilingPlausiType.WARNING -> getString(StringRes.filing_plausi_title_warning)
            FilingPlausiType.IGNORED -> getString(StringRes.filing_plausi_title_ignored)
            FilingPlausiType.GENERATED -> getString(StringRes.filing_plausi_title_generated)
            FilingPlausiType.HINT -> getString(StringRes.filing_plausi_title_hint)
            // Additional data gives an empty toolbar title.
            FilingPlausiType.ADDITIONAL_DATA -> ""
            null -> "Error"
        }
    }

    private fun getValidationFromArgs(): List<FilingPlausiValidationModel> {
        return arguments?.let { FilingPlausiSubFragmentArgs.fromBundle(it).validations.toList() }
            ?: emptyList()
    }

    override val navigateViewModel: NavigateViewModel
        get() = viewModel

    override fun injectDependencies() {
        // Only the first validation's type sets the title, so the array must be non-empty or this
        // throws. The title is lateinit and is read in onCreateView, so it must be set first.
        title = getTitle(getValidationFromArgs()[0])
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        toolbarRepository.updateConfiguration(toolbarConfiguration.copy(title = title))
        // Without a parent container nothing is inflated, and this returns null.
        return container?.let { parent ->
            parent.inflate(LayoutResources.fragment_filing_plausi_sub)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter holds the fragment's context, so it is dropped together with the view.
        // onViewCreated builds a fresh one.
        filingPlausiAdapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideProgress()
        filingPlausiAdapter = FilingPlausiSubAdapter(
            requireContext(),
            viewModel
        )
        view.findViewById<RecyclerView>(ResourceIds.filing_plausi_sub_recycler_view)?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = filingPlausiAdapter
        }
        // The items are set only after the adapter is attached to the list.
        filingPlausiAdapter?.setItems(getValidationFromArgs())
        showBottomNav(true)
        setBottomNavButtonToDoneCustom(getString(StringRes.filing_plausi_sub_done), true)
        // The done button navigates back instead of moving to a next step.
        bottomNavNextButton?.setSafeOnClickListener {
            viewModel.onBackClicked()
        }
        bottomNavBuyButton?.hide()
    }

    override fun setDefaultBottomNavState() {
        super.setDefaultBottomNavState()
        showBottomNavNextButton(true)
    }

}
