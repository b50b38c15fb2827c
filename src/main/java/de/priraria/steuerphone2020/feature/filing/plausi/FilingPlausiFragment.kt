/*
 * Lists validation groups and decides whether the bottom "next" button may move on. The comingFrom
 * value is read from the arguments during injection, before the module that needs it is built. In
 * onViewCreated, the adapter is attached before the observer starts, because the observer finds
 * the adapter on the RecyclerView. Each list the view model emits is passed to the adapter, and
 * the next button's click handler is rewired at the same time.
 */
package de.priraria.steuerphone2020.feature.filing.plausi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.filing.BaseSubmissionFragment
import de.priraria.steuerphone2020.feature.filing.identification.di.IdentificationModule
import de.priraria.steuerphone2020.global.contract.IBaseViewModel
import de.priraria.steuerphone2020.global.extensions.inflate
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToVisible
import javax.inject.Inject

class FilingPlausiFragment : BaseSubmissionFragment() {

    @Inject
    lateinit var viewModel: IFilingPlausiViewModel
    /**
     * This is assigned in injectDependencies from the navigation arguments.
     */
    private lateinit var comingFrom: FilingPlausiFragmentComingFrom

    /**
     * Falls back to NONE when the fragment has no arguments bundle.
     */
    private fun getComingFromFromArgs(): FilingPlausiFragmentComingFrom {
        return arguments?.let {
            FilingPlausiFragmentArgs.fromBundle(it).comingFrom
        } ?: FilingPlausiFragmentComingFrom.NONE
    }

    /**
     * If the application or its component is null, inject is never called and any later read of
     * viewModel throws.
     */
    override fun injectDependencies() {
        comingFrom = getComingFromFromArgs()
        (getApplication()?.appComponent?.getAbaPlausiComponent(FilingPlausiModule(comingFrom), IdentificationModule(null)))?.inject(this)
    }

    override fun getBaseViewModel(): IBaseViewModel = viewModel as IBaseViewModel

    /**
     * Returns null when there is no container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        container?.inflate(R.layout.fragment_filing_plausi)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must come before initObserver, or the observer's safe cast finds no adapter and
        // skips setItems.
        initAdapter(view)
        initObserver()
        hideToolbarLogo()
        setToolbarTitle(getString(R.string.filing_toolbar_title))
        showToolbarUpButton()
        showBottomNavBackButton(false)
        setBottomNavButtonToNextAndShow(true)
    }

    private fun initAdapter(view: View) {
        view.findViewById<RecyclerView>(R.id.filing_plausi_list)?.let { recyclerView ->
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = FilingPlausiAdapter(requireContext(), viewModel)
        }
    }

    private fun initObserver() {
        // The observer is bound to the view lifecycle, so it stops when the view is destroyed.
        viewModel.plausiListLiveData.observe(viewLifecycleOwner, Observer { itemList ->
            view?.let { view ->
                view.findViewById<RecyclerView>(R.id.filing_plausi_list)?.let { recyclerView ->
                    recyclerView.setToVisible()

                    (recyclerView.adapter as? FilingPlausiAdapter)?.let { adapter ->
                        adapter.setItems(itemList)
                    }
                }
            }

            // For example, a list with one WARNING and one ERROR group gives true. A list of only
            // hints and warnings gives false.
            val hasErrors =
                itemList.any { it.type == FilingPlausiModel.TYPE.ERROR }

            // The flag passed here is recomputed on every emission and replaces the value set in
            // onViewCreated.
            setBottomNavButtonToNextAndShow(hasErrors)

            // The listener is replaced on each emission, so the hasErrors it captures always
            // matches the latest list.
            bottomNavNextButton?.setDebounceOnClickListener {
                // This is checked when the button is clicked. When it returns true, the user moves
                // on even if errors exist.
                if (viewModel.ignoreFilingPlausis()) {
                    viewModel.onNextClicked()
                } else {
                    if (hasErrors) {
                        showSimpleInfoPopup(getString(R.string.filing_plausi_errors_exist), R.string.hint)
                    } else {
                        viewModel.onNextClicked()
                    }
                }
            }
        })
    }
}
