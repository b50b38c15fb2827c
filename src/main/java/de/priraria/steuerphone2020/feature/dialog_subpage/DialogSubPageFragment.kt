/*
 * Shows a dialog topic's sub page as a RecyclerView with a header, filled from LiveData on an
 * injected view model. `injectDependencies` reads the navigation arguments and passes them into
 * `DialogSubPageModule`, which supplies `viewModel`. The view setup in `onViewCreated` uses
 * `viewModel`, so injection has to have happened by then. The view binding exists only between
 * `onCreateView` and `onDestroyView`, so every later access goes through safe calls. Item taps and
 * the bottom "done" button forward to the view model, which handles selection and back navigation.
 */
package de.priraria.steuerphone2020.feature.dialog_subpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.FragmentDialogSubPageBinding
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewModel
import de.priraria.steuerphone2020.feature.refund.IRefundViewModel
import de.priraria.steuerphone2020.feature.refund.view.RefundView
import de.priraria.steuerphone2020.global.BaseApplication
import de.priraria.steuerphone2020.global.contract.IBaseViewModel
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.view.BaseFragment

import javax.inject.Inject

/**
 * Shows the sub page of a dialog topic as a list with a header.
 *
 * @see IDialogSubPageViewModel
 * @see DialogSubPageModule
 *
 */
class DialogSubPageFragment : BaseFragment() {

    /**
     * Non-null only while the view exists; observers and `refundView` read it through the nullable
     * getter, so callbacks arriving after the view is gone do nothing.
     */
    private var _binding: FragmentDialogSubPageBinding? = null
    private val binding get() = _binding

    @Inject
    lateinit var viewModel: IDialogSubPageViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = FragmentDialogSubPageBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            recyclerView.run {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(this@DialogSubPageFragment.context)
                // The adapter is created once here; each observer casts it back to
                // `DialogSubPageListAdapter` to push items or the header, and does nothing if the
                // cast fails.
                adapter = DialogSubPageListAdapter(requireContext())
            }
            bottomToolbarButton.run {
                setText(R.string.done)
                hideArrow()
                // Back navigation is left to the view model rather than done by the fragment.
                setDebounceOnClickListener {
                    viewModel.navigateBack()
                }
            }
        }
        hideToolbarLogo()
        observeDialogList()
        observeHeader()
        observeToolbarTitle()
        // The cast requires the injected view model to implement `IRefundViewModel` as well as
        // `IDialogSubPageViewModel`.
        setUpRefundHandling(viewModel as IRefundViewModel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy while the fragment instance itself may
        // stay alive.
        _binding = null
    }

    override fun injectDependencies() {
        // Each of the three readers parses the argument bundle separately; `requireArguments`
        // throws if the fragment was started without arguments.
        val dialogPath = getDialogPathFromArgs()
        val dialogOverviewModel = getDialogOverviewModelFromArgs()
        val isFromAdditionalTopics = getIsFromAdditionalTopicsFromArgs()
        // If the application or its component is null, injection is skipped and the `lateinit`
        // `viewModel` stays unset, so any later access to it throws.
        getApplication()?.appComponent
            ?.getDialogSubPageComponent(
                DialogSubPageModule(
                    dialogOverviewModel = dialogOverviewModel,
                    dialogPath = dialogPath,
                    isFromAdditionalTopics = isFromAdditionalTopics,
                )
            )?.inject(this)
    }

    override fun getBaseViewModel(): IBaseViewModel = viewModel

    /**
     * Becomes null once the view is destroyed, together with the binding.
     */
    override val refundView: RefundView? get() = binding?.refundView

    override fun shouldShowToolbarUpButton(): Boolean = true

    /**
     * The list of the currently showing topic changes with this callback.
     * @see DialogSubPageListAdapter for the RecyclerView.
     */
    private fun observeDialogList() {
        viewModel.dialogListLiveData.observe(viewLifecycleOwner) { dialogList ->
            (binding?.recyclerView?.adapter as? DialogSubPageListAdapter)?.run {
                // Every emission passes the whole list together with a listener that reports the
                // tapped dialog to the view model.
                setItems(
                    dialogList = dialogList,
                    listener = { dialog ->
                        viewModel.onItemClicked(dialog)
                    }
                )
            }
        }
    }

    /**
     * The header of the RecyclerView will be filled with the header values of the model
     * and the list is scrolled back to the top.
     * If the model is updated or changed, the LiveData callback will be triggered.
     */
    private fun observeHeader() {
        viewModel.headerLiveData.observe(viewLifecycleOwner) { model ->
            (binding?.recyclerView?.adapter as? DialogSubPageListAdapter)?.run {
                addHeader(model)
            }
            // The scroll runs even when the adapter cast fails, so each header emission returns
            // the list to the top.
            binding?.recyclerView?.scrollToPosition(0)
        }
    }

    /**
     * Sets the title.
     * This title can be any title which represents the current focus topic.
     */
    private fun observeToolbarTitle() {
        viewModel.toolbarTitleLiveData.observe(viewLifecycleOwner) {
            setToolbarTitle(it, null)
        }
    }

    private fun getDialogOverviewModelFromArgs(): DialogOverviewModel? {
        return DialogSubPageFragmentArgs.fromBundle(requireArguments()).dialogOverviewModel
    }

    private fun getDialogPathFromArgs(): String? {
        return DialogSubPageFragmentArgs.fromBundle(requireArguments()).dialogPath
    }

    private fun getIsFromAdditionalTopicsFromArgs(): Boolean {
        // This is false when the bundle has no entry for the flag, as decided in `fromBundle`.
        return DialogSubPageFragmentArgs.fromBundle(requireArguments()).isFromAdditionTopic
    }

}
