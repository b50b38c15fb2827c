/*
 * Runs the tax retrieval flow in a popup by swapping child fragments in one content container.
 * Header setup sends logged-out users to a setup screen, and sends logged-in users either into a
 * stored successful anonymous session state or to a status check. The view model's LiveData then
 * drives the loading overlay, the result screen, the dialog input fragment and dismissal. While
 * the popup is started, each error replaces the content with an error button.
 */
package de.priraria.steuerphone.feature.steuerabruf.view

import android.view.View
import dispatchers.AppDispatchers
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import anonymous.AnonymousService
import dagger.hilt.android.AndroidEntryPoint
import de.priraria.core.network.api.ServiceErrorResponse
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom
import de.priraria.steuerphone.feature.steuerabruf.model.SteuerAbrufResult
import de.priraria.steuerphone.feature.steuerabruf.viewmodel.SteuerAbrufViewModel
import de.priraria.steuerphone.global.view.MainActivity
import apierror.ServiceException as ServiceCallError
import extensions.hide
import extensions.show
import javax.inject.Inject
import kotlinx.coroutines.launch
import resources.ResourceIds
import im.StringRes
import session.ASessionActionState

@AndroidEntryPoint(BaseSteuerabrufPopup::class)
class SteuerabrufPopup : Hilt_SteuerabrufPopup() {

    @Inject
    lateinit var anonymousService: AnonymousService

    val viewModel: SteuerAbrufViewModel by viewModels()

    override var comingFrom: ComingFrom = ComingFrom.STEUER_ABRUF_SETUP
        private set

    override fun setupHeaderViews(view: View) {
        super.setupHeaderViews(view)

        if (!viewModel.sessionHandler.isLoggedIn()) {
            showSetupFragment()
        } else {
            // A null state falls through to the status check, the same as a state that is not a
            // success.
            val state = anonymousService.getState() as ASessionActionState.SteuerabrufState?
            if (state != null && state.isSuccess) {
                // The stored state is cleared before starting, so a later header setup does not
                // start the retrieval again from the same success.
                anonymousService.setState(null)
                viewModel.onStartSteuerabrufClicked()
            } else {
                viewModel.checkSteuerAbrufStatus()
            }
        }
    }

    override fun setupContent() {
        viewModel.toolbarRepository = toolbarRepository
        viewModel.availability.observe(this) { available ->
            dismissPopup(available)
            (activity as? MainActivity)?.hideLoading()
        }
        viewModel.result.observe(this) { result ->
            result?.let {
                (activity as? MainActivity)?.hideLoading()
                showResultFragment(it)
            }
        }
        viewModel.loading.observe(this) {
            if (it) {
                (activity as? MainActivity)?.showLoading()
            } else {
                (activity as? MainActivity)?.hideLoading()
            }
        }
        // Edit mode picks STEUER_ABRUF_EDIT and anything else picks STEUER_ABRUF_SETUP; the setter
        // is private, so only this observer changes the value after construction.
        viewModel.initData.observe(this) { data ->
            comingFrom = if (data.isEditMode) ComingFrom.STEUER_ABRUF_EDIT else ComingFrom.STEUER_ABRUF_SETUP
            loadDialogInputFragment(data.targetDialogPath, data.isAstOpen)
        }
        viewModel.backNavigation.observe(this) {
            showSetupFragment()
        }

        val errorFlow = viewModel.exceptionService.errorFlow()
        lifecycleScope.launch(AppDispatchers.main()) {
            // Collects only while the lifecycle is at least STARTED; collection is cancelled on
            // stop and resumes on the next start.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                errorFlow.collect { ex ->
                    view?.findViewById<View>(ResourceIds.contentContainer)?.visibility = View.GONE

                    view?.findViewById<TextView>(ResourceIds.errorButton)?.also { errorButton ->
                        errorButton.visibility = View.VISIBLE

                        val response = (ex.cause as? ServiceCallError)?.errorBody as? ServiceErrorResponse
                        // Falls back to the response code, then to "N/A" when the cause is not a
                        // ServiceCallError or its body is not a ServiceErrorResponse; for example,
                        // a response with no errorReference but a code shows that code.
                        val errorReference = response?.errorReference ?: (response?.code) ?: "N/A"
                        errorButton.text = getString(StringRes.errorWithReference, errorReference)
                    }
                }
            }
        }
    }

    private fun showResultFragment(result: SteuerAbrufResult) {
        val fragment = SteuerAbrufResultFragment.newInstance(result).apply {
            // Closing from the result dismisses with true and passes the result's own flag for
            // loading documents on close.
            setOnCloseListener { dismissPopup(true, result.shouldLoadDocumentsOnClose) }
        }
        // Adding to the back stack keeps each replaced screen as its own back entry.
        childFragmentManager.beginTransaction().replace(ResourceIds.contentContainer, fragment).addToBackStack(null).commit()
    }

    private fun showSetupFragment() {
        // The header stays hidden while the setup screen is shown and reappears only when the user
        // starts the retrieval.
        header.hide()

        val setupFragment = SteuerAbrufSetupFragment().apply {
            setOnStartListener {
                header.show()
                viewModel.onStartSteuerabrufClicked()
            }
            setOnCloseListener { dismissPopup(false) }
        }

        childFragmentManager.beginTransaction().replace(ResourceIds.contentContainer, setupFragment).addToBackStack(null).commit()
    }

    override fun onDialogInputHidden() {
        viewModel.startSetupAssistant()
    }

    override fun onDialogInputShown() {
        viewModel.endSetupAssistantForResult()
    }

    override fun onBackPressedAction() {
        // The view model's back handling runs only when the input fragment has no earlier step to
        // return to.
        inputFragment.navigateBackOrFinish {
            viewModel.onBackClicked()
        }
    }

    companion object {
        fun newInstance() = SteuerabrufPopup()
    }
}
