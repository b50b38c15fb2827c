/*
 * Shows the Compose screen for submitting a tax declaration, built from the navigation content
 * passed to the activity. onCreate closes the activity at once unless that content is a
 * TaxDeclaration with a non-null id. Only after that check does the screen read the lazy view
 * model. Building the view model casts the content and uses its id with !!, so this order must be
 * kept.
 */
package de.priraria.feature.support.submitTaxDeclaration.ui

import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle
import android.view.View
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import javax.inject.Inject
import navigation.NavigationContent
import theme.AppTheme

@AndroidEntryPoint(SubmitTaxDeclarationBaseActivity::class)
class SubmitTaxDeclarationActivity : Hilt_SubmitTaxDeclarationActivity() {

    @Inject
    lateinit var viewModelFactory: TaxDeclarationViewModel.TaxDeclarationViewModelFactory

    /**
     * ViewModelProvider hands back the stored instance if one exists, so this factory only runs
     * when no view model exists yet.
     */
    private val viewModel: TaxDeclarationViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                val navigationContent = getNavigationContent() as NavigationContent.TaxDeclaration
                @Suppress("UNCHECKED_CAST")
                return viewModelFactory.create(navigationContent.id!!, navigationContent.details) as T
            }

            // Both overloads build the view model the same way, so either one the provider calls
            // gives the same result.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val navigationContent = getNavigationContent() as NavigationContent.TaxDeclaration
                @Suppress("UNCHECKED_CAST")
                return viewModelFactory.create(navigationContent.id!!, navigationContent.details) as T
            }
        }).get(TaxDeclarationViewModel::class.java)
    }

    override val anchorView: View?
        get() = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A safe cast is used here so that wrong or missing content closes the activity instead of
        // throwing.
        if ((getNavigationContent() as? NavigationContent.TaxDeclaration)?.id == null) {
            finish()
            return
        }
        setContent {
            AppTheme {
                SubmitTaxDeclarationScreen(
                    viewModel = viewModel,
                    navigateBack = { finish() })
            }
        }
    }
}
