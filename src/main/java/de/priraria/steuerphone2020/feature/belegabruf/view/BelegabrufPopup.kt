/*
 * Belegabruf popup built on the shared Steuerabruf popup base. After injection it opens the
 * dialog-input fragment for the path given to newInstance and forwards next, back and close clicks
 * to the view model. It dismisses itself whenever the view model's close LiveData emits. Close,
 * and back in regular mode, first ask for confirmation.
 */
package de.priraria.steuerphone2020.feature.belegabruf.view

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.belegabruf.IBelegabrufViewModel
import de.priraria.steuerphone2020.feature.belegabruf.di.BelegabrufModule
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DialogOperationMode
import de.priraria.steuerphone2020.feature.steuerabruf.view.BaseSteuerabrufPopup
import de.priraria.steuerphone2020.global.BaseApplication
import de.priraria.steuerphone2020.global.contract.IBaseViewModel
import de.priraria.steuerphone2020.global.extensions.getCurrentFragment
import de.priraria.steuerphone2020.global.view.BaseActivity
import de.priraria.steuerphone2020.global.view.BaseFragment
import de.priraria.steuerphone2020.global.view.MainActivity
import javax.inject.Inject

class BelegabrufPopup : BaseSteuerabrufPopup() {

    @Inject
    lateinit var viewModel: IBelegabrufViewModel

    /**
     * The component must inject first, because the next line reads the lateinit viewModel field,
     * which throws if read before it is set.
     */
    override fun injectDependencies() {
        (activity?.application as? BaseApplication)?.appComponent?.getBelegabrufComponent(
            BelegabrufModule()
        )?.inject(this)
        (activity as? BaseActivity)?.onViewModelInjected(viewModel as IBaseViewModel)
    }

    override fun observeUI() {
        // Each emission closes the popup, and the Boolean is passed unchanged to dismissPopup.
        viewModel.closeLiveData.observe(this, Observer { shouldLoadMainPageInfo ->
            dismissPopup(shouldLoadMainPageInfo)
        })
    }

    override fun initViews(view: View) {
        super.initViews(view)
        loadDialogInputFragment(getDialogPathFromArgs())
    }

    override fun getComingFrom(): ComingFrom = ComingFrom.BELEG_ABRUF

    override fun onCloseClicked() {
        showClosePopupConfirmation { viewModel.onCloseClicked() }
    }

    override fun onNextClicked() {
        viewModel.onNextClicked()
    }

    override fun onBackClicked() {
        // Only in REGULAR mode does back leave through the view model, after confirmation; any
        // other mode steps back inside the dialog fragment with no prompt.
        if (dialogInputFragment.operationMode == DialogOperationMode.REGULAR) {
            showClosePopupConfirmation { viewModel.onBackClicked() }
        } else {
            dialogInputFragment.navigateBack()
        }
    }

    /**
     * The action runs only from the info popup's click listener, and only when the host is a
     * MainActivity whose current fragment is a BaseFragment; otherwise nothing happens.
     */
    private fun showClosePopupConfirmation(action: () -> Unit) {
        (activity as? MainActivity)?.let {
            (it.getCurrentFragment() as? BaseFragment)?.showSimpleInfoPopup(
                getString(R.string.abruf_popup_close_msg),
                R.string.abruf_popup_close_title,
                R.string.abruf_popup_close_btn_back, R.string.abruf_popup_close_btn_cancel,
                clickListener = { action.invoke() }
            )
        }
    }

    companion object {
        fun newInstance(dialogPath: String): BelegabrufPopup {
            val fragment = BelegabrufPopup()
            val args = Bundle()
            // The path is stored under the "dialogPath" key in the fragment arguments, which
            // Android restores when it recreates the fragment.
            args.putSerializable("dialogPath", dialogPath)
            fragment.arguments = args
            return fragment
        }
    }

}
