/*
 * Shows text passed in through the navigation arguments, rendered from HTML into one text view.
 * The view model is injected through the application component in injectDependencies, the binding
 * lives from onCreateView until onDestroyView, and onViewCreated fills in the text once the
 * binding exists.
 */
package de.priraria.steuerphone2020.feature.filing.preview.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.priraria.steuerphone2020.databinding.FragmentFilingSupportingDocumentsBinding
import de.priraria.steuerphone2020.feature.filing.preview.di.SupportingDocumentsModule
import de.priraria.steuerphone2020.feature.filing.preview.viewmodel.ISupportingDocumentsViewModel
import de.priraria.steuerphone2020.global.contract.IBaseViewModel
import de.priraria.steuerphone2020.global.extensions.fromHtml
import de.priraria.steuerphone2020.global.view.BaseFragment

import javax.inject.Inject

class SupportingDocumentsFragment : BaseFragment() {

    /**
     * Nullable because the view can be destroyed while the fragment lives on; it is cleared in
     * onDestroyView so the old view hierarchy is not held.
     */
    private var binding: FragmentFilingSupportingDocumentsBinding? = null
    @Inject
    lateinit var viewModel: ISupportingDocumentsViewModel

    override fun injectDependencies() {
        // Each step is null-safe, so without an application or component the injection is skipped
        // and viewModel stays uninitialised, making getBaseViewModel throw on access.
        getApplication()?.appComponent?.getSupportingDocumentsComponent(
            SupportingDocumentsModule()
        )?.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentFilingSupportingDocumentsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has set the binding, so the text view is present here.
        binding?.supportingDocumentsText?.text = getTextFromArgs().fromHtml(requireContext())
    }

    override fun shouldShowToolbarUpButton(): Boolean = true

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun getBaseViewModel(): IBaseViewModel = viewModel as IBaseViewModel

    /**
     * With no arguments at all the text is empty, but arguments lacking "text" make fromBundle
     * throw instead of returning "".
     */
    private fun getTextFromArgs(): String {
        arguments?.let { bundle ->
            val args = SupportingDocumentsFragmentArgs.fromBundle(bundle)
            return args.text
        }

        return ""
    }
}
