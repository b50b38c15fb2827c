/*
 * Shows a full-window dialog, drawn with Compose, that invites the user to recruit customers,
 * either by opening a prepared link or by sharing a personal link through the system share sheet.
 * On first composition it logs an analytics event and asks the view model to load the encrypted
 * client number. That value is collected as state, so the screen model is rebuilt each time it
 * changes. The share link combines the view model's tax year with that number. The decor-fits
 * setting is turned off when the view is created and turned back on when the dialog is dismissed.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import de.priraria.steuerphone.feature.dialogInput.viewmodel.CustomersRecruitCustomersViewModel
import de.priraria.steuerphone.feature.dialogOverview.model.CustomerRecruitCustomersModel
import hp.CustomersRecruitCustomersScreen
import tracking.AnalyticsEvent
import resources.Drawables
import im.StringRes
import js.AttributeKeys
import js.DialogResources
import theme.setThemedContent
import extensions.openLink
import wf.ActivityName
import statusbar.setStatusBarColor

@AndroidEntryPoint(BaseFragmentDialog::class)
class CustomersRecruitCustomersFragment : Hilt_CustomersRecruitCustomersFragment() {

    val viewModel by viewModels<CustomersRecruitCustomersViewModel>()

    override fun getTheme(): Int = DialogResources.dialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext())
            .apply {
                setDecorFitsSystemWindows(false)
                setThemedContent {
                    // The effect is keyed on Unit, so tracking and loading run once while this
                    // content stays in composition, not on every recomposition.
                    LaunchedEffect(Unit) {
                        viewModel.track(AnalyticsEvent.KWK_OVERLAY)
                        viewModel.loadEncryptedClientNumber()
                    }
                    // Until the flow emits, the screen and its share listener use this initial
                    // value.
                    val encryptedClientNumber by viewModel.encryptedClientNumber.collectAsState(initial = "")
                    CustomersRecruitCustomersScreen(
                        model = createRecruitModel(encryptedClientNumber),
                        close = { dismiss() }
                    )
                }
            }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reverts the false set in onCreateView, so the window fits system windows again once the
        // dialog closes.
        setDecorFitsSystemWindows(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the dialog or its window is null, the safe calls skip this step.
        dialog?.window?.attributes?.windowAnimations = DialogResources.dialogAnimation

        setStatusBarColor(AttributeKeys.recruitCustomersBarColor, false)
    }

    private fun createRecruitModel(encryptedClientNumber: String) = CustomerRecruitCustomersModel(
        image = Drawables.recruitCustomersImage,
        title = StringRes.recruitCustomersTitle,
        description = StringRes.recruitCustomersDescription,
        action = StringRes.recruitCustomersButton,
        actionListener = {
            viewModel.track(AnalyticsEvent.KWK_FRAGEN)
            context?.let {
                // This runs only while the fragment has a context; otherwise the tap is tracked
                // but no link opens.
                val recruitText = getString(StringRes.recruitCustomersAsk)
                it.openLink(recruitText, false)
            }
        },
        shareListener = {
            viewModel.track(AnalyticsEvent.KWK_TEILEN)
            val taxYear = viewModel.taxYear
            val encodedResult = getString(StringRes.recruitCustomersShareLink, taxYear, encryptedClientNumber)
            val shareText = getString(StringRes.recruitCustomersShareText, encodedResult)

            val sharingIntent = Intent().apply {
                // The text comes from two resources: the link resource is formatted with the tax
                // year and the encrypted client number, and that result is inserted into the share
                // text resource.
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, shareText)
                type = "text/plain"
                // Keeps the app's own main activity out of the share chooser
                putExtra(
                    Intent.EXTRA_EXCLUDE_COMPONENTS, arrayOf(
                        ComponentName(
                            requireActivity().applicationContext,
                            ActivityName.MAIN.qualifiedClassName
                        )
                    )
                )
            }
            startActivity(Intent.createChooser(sharingIntent, null))
        }
    )

    companion object {
        fun newInstance() = CustomersRecruitCustomersFragment()
    }
}
