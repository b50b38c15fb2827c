/*
 * Shows a popup for anonymous use that offers two ways to log in, or to close. Its views come from
 * a view binding held between onCreateView and onDestroyView, so click wiring works only in that
 * span. onViewCreated sets the window animation and status bar color, clears the window
 * background, closes the activity's context menu and wires the clicks. Each login click first
 * refreshes the anonymous service, then asks the main activity's current fragment to navigate to
 * the login for the current tax year, and then dismisses the popup.
 */
package de.priraria.steuerphone.feature.steuerabruf.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dagger.hilt.android.AndroidEntryPoint
import de.priraria.feature.base.NavigationHandler
import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import de.priraria.steuerphone.global.view.MainActivity
import javax.inject.Inject
import js.AttributeKeys
import js.DialogResources
import anonymous.AnonymousEvent
import anonymous.AnonymousService
import extensions.setClickListener
import qh.TaxYearProvider
import navigation.NavigationContent
import navigation.NavigationRequest
import navigation.NavigationTarget
import wn.AnonymPopupBinding
import statusbar.setStatusBarColor

@AndroidEntryPoint(BaseFragmentDialog::class)
internal class SteuerabrufAnonymPopup : Hilt_SteuerabrufAnonymPopup() {

    companion object {
        fun createInstance() : SteuerabrufAnonymPopup {
            return SteuerabrufAnonymPopup()
        }
    }

    @Inject
    lateinit var taxYearProvider: TaxYearProvider

    @Inject
    lateinit var anonymousService: AnonymousService

    /**
     * Null outside the view's lifetime; the safe calls on it then do nothing.
     */
    private var binding: AnonymPopupBinding? = null

    private fun bindClickListeners() {
        // Closing here dismisses with no navigation and no refresh.
        binding?.closeButton?.setClickListener {
            dismiss()
        }

        binding?.loginWithAstButton?.setClickListener {
            openLoginWithAst()
            dismiss()
        }

        binding?.loginTextView?.setClickListener {
            openLogin()
            dismiss()
        }
    }

    private fun openLogin() {
        anonymousService.dispatch(AnonymousEvent.Refresh(true))
        val request = NavigationRequest(
            NavigationTarget.LOGIN,
            content = NavigationContent.Year(taxYearProvider.getTaxYear()),
            ""
        )
        ((activity as? MainActivity)?.currentFragment() as? NavigationHandler)
            ?.onNavigation(request)
    }

    /**
     * Same request as openLogin except that openAestBox is set.
     */
    private fun openLoginWithAst() {
        anonymousService.dispatch(AnonymousEvent.Refresh(true))
        val request = NavigationRequest(
            NavigationTarget.LOGIN,
            content = NavigationContent.Year(taxYearProvider.getTaxYear()),
            "",
            openAestBox = true
        )
        ((activity as? MainActivity)?.currentFragment() as? NavigationHandler)
            ?.onNavigation(request)
    }

    override fun getTheme(): Int = DialogResources.popupTheme

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AnonymPopupBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.attributes?.windowAnimations = DialogResources.popupAnimation
        setStatusBarColor(AttributeKeys.popupBackground, false)

        closeDialogWindow()
        bindClickListeners()
    }

    /**
     * Besides making the window background transparent, this closes any context menu the main
     * activity has open.
     */
    private fun closeDialogWindow() {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        (activity as? MainActivity)?.closeContextMenu()
    }
}
