/*
 * Shows a full-screen dialog with a back button and two buttons that lead to account registration
 * or login. On create it injects its view model through the application's component and passes it
 * to the host activity. The view is then inflated, styled and given debounced click handlers. Both
 * account buttons build a navigation request carrying the view model's tax year, hand it to the
 * host's current fragment and dismiss the dialog. The host toolbar is hidden while the dialog's
 * views are set up and shown again in onDestroy.
 */
package de.priraria.steuerphone2020.feature.steuerabruf.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.DialogSteuerabrufAnonymBinding
import de.priraria.steuerphone2020.feature.steuerabruf.ISteuerabrufAnonymViewModel
import de.priraria.steuerphone2020.feature.steuerabruf.di.SteuerabrufAnonymModule
import de.priraria.steuerphone2020.global.BaseApplication
import de.priraria.steuerphone2020.global.contract.IBaseViewModel
import de.priraria.steuerphone2020.global.extensions.getCurrentFragment
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setStatusBarAppearance
import de.priraria.steuerphone2020.global.model.Anonymous
import de.priraria.steuerphone2020.global.model.BuhlNavigation
import de.priraria.steuerphone2020.global.model.NavigationActivities
import de.priraria.steuerphone2020.global.view.BaseActivity
import de.priraria.steuerphone2020.global.view.BaseFragment
import de.priraria.steuerphone2020.global.view.MainActivity
import javax.inject.Inject

class SteuerabrufAnonymPopup : DialogFragment() {
    /**
     * Nullable because it is cleared in onDestroyView, so it only holds a binding between
     * onCreateView and onDestroyView; every access uses safe calls.
     */
    private var binding: DialogSteuerabrufAnonymBinding? = null

    @Inject lateinit var viewModel: ISteuerabrufAnonymViewModel

    private fun setupUi() {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        (activity as? MainActivity)?.closeContextMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs in onCreate, before any view callback or click handler reads the lateinit
        // viewModel.
        injectDependencies()
    }

    private fun injectDependencies() {
        val application = activity?.application as? BaseApplication
        val component = application?.appComponent?.getSteuerabrufAnonymComponent(SteuerabrufAnonymModule())
        component?.inject(this)
        val baseActivity = activity as? BaseActivity
        // If the activity is absent or its application is not a BaseApplication, inject is skipped
        // and reading the uninitialized lateinit viewModel here throws
        // UninitializedPropertyAccessException.
        baseActivity?.onViewModelInjected(viewModel as IBaseViewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogSteuerabrufAnonymBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog and its window already exist by onViewCreated, so the animation style can be
        // applied here.
        dialog?.window?.attributes?.windowAnimations = R.style.PopupDialogAnimation
        setStatusBarAppearance(R.color.buhl_blue, false)
        setupUi()
        initViews()
    }

    private fun initViews() {
        (activity as? MainActivity)?.showToolbar(false)
        // DrawableImageViewTarget accepts any Drawable that Glide decodes, so an animated resource
        // can be shown in gifContainer.
        Glide.with(this).load(R.drawable.onboarding_person).into(DrawableImageViewTarget(binding?.gifContainer))
        binding?.backIcon?.setDebounceOnClickListener {
            dismiss()
        }
        binding?.createAccountBtn?.setDebounceOnClickListener {
            navigateToRegistration()
            dismiss()
        }
        binding?.loginBtn?.setDebounceOnClickListener {
            navigateToLogin()
            dismiss()
        }
    }

    companion object {
        fun newInstance() = SteuerabrufAnonymPopup()
    }

    private fun getTaxYear(): String {
        // A tax year of 2021 becomes "2021", and a null year becomes "0".
        return viewModel.getTaxYear()?.toString() ?: "0"
    }

    private fun navigateToLogin() {
        val navTo = BuhlNavigation(NavigationActivities.LOGIN, getTaxYear(), "", Anonymous.OPEN_STEUERABRUF)
        ((activity as? MainActivity)?.getCurrentFragment() as? BaseFragment)
                ?.onNavigation(navTo)
    }

    private fun navigateToRegistration() {
        // Registration uses the same LOGIN target; isFromOnBoarding makes LoginActivity start at registration.
        val navTo =
                BuhlNavigation(NavigationActivities.LOGIN, getTaxYear(), "", Anonymous.OPEN_STEUERABRUF, isFromOnBoarding = true)
        ((activity as? MainActivity)?.getCurrentFragment() as? BaseFragment)
                ?.onNavigation(navTo)
    }

    override fun onDestroy() {
        (activity as? MainActivity)?.showToolbar(true)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * DialogFragment reads this style when it builds the dialog, which makes the popup full
     * screen.
     */
    override fun getTheme(): Int = R.style.FullScreenPopupFragmentStyle
}
