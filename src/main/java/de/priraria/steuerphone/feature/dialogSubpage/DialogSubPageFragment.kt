package de.priraria.steuerphone.feature.dialogSubpage

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class DialogSubPageFragment {

    class OwnerFragmentProvider(
        private val fragment: Fragment,
    ) : () -> Fragment {
        override fun invoke(): Fragment = fragment
    }

    // Uses the owner's default factory if it has one, otherwise the fragment's.
    class DefaultFactoryProvider(
        private val fragment: Fragment,
        private val viewModelStoreOwnerProvider: () -> ViewModelStoreOwner,
    ) : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            // The owner is fetched anew on each call rather than cached.
            return viewModelStoreOwnerProvider.invoke().let { ownerFromProvider ->
                when (ownerFromProvider) {
                    is HasDefaultViewModelProviderFactory -> ownerFromProvider.defaultViewModelProviderFactory
                    else -> null
                }
            } ?: fragment.defaultViewModelProviderFactory
        }
    }

    class ViewModelCreator(
        private val fragment: Fragment,
        private val dialogSubPageFragment: DialogSubPageFragment,
    ) : () -> ViewModel {

        override fun invoke(): ViewModel {
            // The provider is scoped to this fragment, so the factory runs only when no
            // QuickLoginState is stored yet. Later calls return the stored instance.
            return ViewModelProvider(fragment, AssistedViewModelFactory(dialogSubPageFragment))
                    .get(QuickLoginState::class.java)
        }

        // Builds the view model through the fragment's assisted factory, ignoring the requested class.
        class AssistedViewModelFactory(private val dialogSubPageFragment: DialogSubPageFragment)
            :  ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val viewModel = dialogSubPageFragment.getViewModelFactory().create(dialogSubPageFragment.addTopicsViewModel, dialogSubPageFragment.binding)
                // The cast is unchecked. Callers must request a class that the assisted factory
                // actually produces.
                return viewModel as T
            }
            /**
             * Both overloads build the model the same way, so the extras are ignored.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                val viewModel = dialogSubPageFragment.getViewModelFactory().create(dialogSubPageFragment.addTopicsViewModel, dialogSubPageFragment.binding)
                return viewModel as T
            }
        }

    }
}
