/*
 * Hosts the tax retrieval popup, whose start depends on the anonymous flag in the hosting
 * activity's intent. That flag selects the welcome page, an immediate start, or a status check.
 * Taps on close, next and back are forwarded to the injected view model. Its LiveData streams then
 * swap child fragments in fragmentContainer, toggle the activity's progress indicator or dismiss
 * the popup. injectDependencies must fill viewModel before initViews or observeUI touch it.
 * comingFrom is written by the dialog-start observer and read back through getComingFrom.
 */
package de.priraria.steuerphone2020.feature.steuerabruf.view

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.feature.steuerabruf.ISteuerabrufViewModel
import de.priraria.steuerphone2020.feature.steuerabruf.di.SteuerabrufModule
import de.priraria.steuerphone2020.feature.steuerabruf.model.SteuerAbrufResult
import de.priraria.steuerphone2020.global.BaseApplication
import de.priraria.steuerphone2020.global.contract.IBaseViewModel
import de.priraria.steuerphone2020.global.extensions.setToInvisible
import de.priraria.steuerphone2020.global.model.Anonymous
import de.priraria.steuerphone2020.global.view.BaseActivity
import de.priraria.steuerphone2020.global.view.MainActivity
import javax.inject.Inject

class SteuerabrufPopup : BaseSteuerabrufPopup() {

    @Inject
    lateinit var viewModel: ISteuerabrufViewModel
    /**
     * Starts as setup mode and changes only when startAbrufDialogLiveData emits.
     */
    private var comingFrom = ComingFrom.STEUER_ABRUF_SETUP

    /**
     * Re-read from the activity intent on every access, so clearing the flag changes what later
     * reads return.
     */
    private val anonymous: Anonymous? get() = (activity as BaseActivity).getAnonymousFromIntent()

    override fun onCloseClicked() {
        viewModel.onCloseClicked()
    }

    override fun onNextClicked() {
        viewModel.onNextClicked()
    }

    override fun injectDependencies() {
        (activity?.application as? BaseApplication)?.appComponent?.getSteuerabrufComponent(
            SteuerabrufModule()
        )?.inject(this)
        (activity as? BaseActivity)?.onViewModelInjected(viewModel as IBaseViewModel)
    }

    override fun getComingFrom(): ComingFrom {
        return comingFrom
    }

    override fun initViews(view: View) {
        super.initViews(view)
        // Branch order matters: ACTIVE shows the welcome page and OPEN_STEUERABRUF starts
        // directly. Any other value, including null, asks the view model for the current status.
        when {
            anonymous == Anonymous.ACTIVE -> loadWelcomeDialog()
            anonymous == Anonymous.OPEN_STEUERABRUF -> {
                (activity as? BaseActivity)?.removeAnonymousFromIntent()
                viewModel.onStartSteuerabrufClicked()
            }
            else -> viewModel.checkSteuerAbrufStatus()
        }
    }

    override fun onBackClicked() {
        dialogInputFragment.onSteuerAbrufBackBtnClicked { viewModel.onBackClicked() }
    }

    /**
     * The result travels as a Parcelable argument. Closing dismisses with true plus the result's
     * shouldLoadDocumentsOnClose flag.
     */
    private fun loadSuccessDialog(steuerAbrufResult: SteuerAbrufResult) {
        val fragment = SteuerabrufSuccessFragment()
        val bundle = Bundle()
        bundle.putParcelable(SteuerabrufSuccessFragment.EXTRA_KEY_DATA, steuerAbrufResult)
        fragment.arguments = bundle
        fragment.setCloseListener {
            dismissPopup(true, steuerAbrufResult.shouldLoadDocumentsOnClose)
        }

        // Replacing while adding to the back stack keeps the previous child page reachable by
        // popping.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .addToBackStack(null)
            .commit()
    }


    private fun loadWelcomeDialog() {
        // The welcome page is the entry point, so no back icon is shown.
        toggleBackIcon(false)
        val fragment = SteuerabrufWelcomeFragment()
        fragment.setStartSteuerabrufListener {
            viewModel.onStartSteuerabrufClicked()
        }
        fragment.setCloseListener {
            // Closing from the welcome page dismisses with false.
            dismissPopup(false)
        }

        childFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .addToBackStack(null)
            .commit()
    }

    override fun observeUI() {
        viewModel.closeLiveData.observe(this, Observer {
            // The emitted value goes straight to dismissPopup, and progress is hidden so no
            // spinner outlives the popup.
            dismissPopup(it)
            (activity as? MainActivity)?.hideProgress()
        })
        viewModel.setupSuccessLiveData.observe(this, object : Observer<SteuerAbrufResult?> {
            override fun onChanged(result: SteuerAbrufResult?) {
                // Null emissions are ignored, so only a real result opens the success page.
                result?.let {
                    (activity as? MainActivity)?.hideProgress()
                    loadSuccessDialog(result)
                    // Invisible rather than gone, so the back button keeps its layout space.
                    backBtn.setToInvisible()
                }
            }
        })
        viewModel.progressAnimLiveData.observe(this, Observer {
            if (it) {
                (activity as? MainActivity)?.showProgress()
            } else {
                (activity as? MainActivity)?.hideProgress()
            }
        })
        viewModel.startAbrufDialogLiveData.observe(this, Observer {
            // Set before loading so that getComingFrom reports edit or setup for the dialog path
            // about to be shown.
            comingFrom =
                if (it.isEditMode) ComingFrom.STEUER_ABRUF_EDIT else ComingFrom.STEUER_ABRUF_SETUP
            loadDialogInputFragment(it.targetDialogPath)
            toggleBackIcon(true)
        })
        viewModel.welcomePageLiveData.observe(this, Observer {
            loadWelcomeDialog()
        })
    }

    companion object {

        fun newInstance(): SteuerabrufPopup {
            return SteuerabrufPopup()
        }
    }
}
