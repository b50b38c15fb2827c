package de.priraria.steuerphone.feature.dialogInput.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.repeatOnLifecycle
import de.priraria.core.network.api.modules.shared.entities.Link
import de.priraria.feature.maps.model.MapsIntentData
import de.priraria.feature.maps.MapsStringIds
import de.priraria.feature.support.help.HelpFragment
import de.priraria.feature.support.help.HelpNavigator
import de.priraria.steuerphone.feature.box.document.model.SteuerBoxCockpitFilter
import de.priraria.steuerphone.feature.dialogInput.model.ListItemMore
import hp.NavigationBarType
import ks.StringResourceIds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nm.ActionItemsHelper
import nm.ActionItemsHost
import qf.ToastHelper
import vl.HelpText
import vr.ActionItem
import yl.YoutubeVideoList
import java.io.File

class DialogInputFragment : DialogInputDialogNavigatedFragment() {

    inner class RemovableNavigationListener(private val navbarType: NavigationBarType) : (Boolean) -> Unit {
        override fun invoke(forceBookmarkOnlyUpdate: Boolean) {
            handleNavigationBarType(navbarType, forceBookmarkOnlyUpdate)
        }
    }

    inner class HelpHrefListener : (String) -> Unit {
        override fun invoke(controllerCloseDialogHelp: String) {
            helpButtonHrefListener(controllerCloseDialogHelp)
        }
    }

    inner class FlagToggleListener : (Boolean) -> Unit {
        override fun invoke(useNewValue: Boolean) {
            viewModel.setFlag(useNewValue)
        }
    }

    // Falls back to the fragment's factory when the owner provides no default factory
    inner class ViewModelFactoryProvider(val fragment: Fragment, private val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            // Reading the lazy owner also creates it, even when the fallback factory is used.
            return (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
        }
    }

    inner class ActionItemsListener : (List<ActionItem>) -> Unit {
        override fun invoke(items: List<ActionItem>) {
            (activity as? ActionItemsHost)?.let { ActionItemsHelper.showActionItems(it, items) }
        }
    }

    inner class ArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
        override fun invoke(): Bundle {
            // Calling this before arguments are set, or on a fragment without any, throws
            // IllegalStateException instead of returning an empty bundle.
            return fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
        }
    }

    inner class BookmarkUpdateListener : (String?) -> Unit {
        override fun invoke(bookmarkType: String?) {
            updateBookmarkListener(bookmarkType)
        }
    }

    inner class MapsIntentAction(private val mapsIntentData: MapsIntentData) : () -> Unit {
        override fun invoke() {
            viewModel.requestEuroTableCancel(mapsIntentData)
        }
    }

    inner class ViewModelStoreProvider(val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
        override fun invoke(): ViewModelStore {
            // Reading the lazy owner here creates it on first use, so the store comes from
            // whichever owner the provider resolves at that time.
            return owner.value.viewModelStore
        }
    }

    inner class ViewModelStoreOwnerProvider(private val provider: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
        override fun invoke(): ViewModelStoreOwner {
            return provider()
        }
    }

    inner class FragmentProvider(val name: Fragment) : () -> Fragment {
        override fun invoke(): Fragment {
            return name
        }
    }

    inner class MessageAction : () -> Unit {
        override fun invoke() {
            // Nothing is shown while the fragment has no context.
            context?.let {
                ToastHelper.show(it, getString(MapsStringIds.mapsUnavailableMessage))
            }
        }
    }

    inner class PdfFileEmitter : FlowCollector<File> {
        override suspend fun emit(file: File) {
            // When the fragment is detached the context is null, and the emitted file is dropped
            // without being shared.
            context?.let { ToastHelper.share(it, file) }
        }
    }

    private suspend fun observeMapsEditRouteClickForState(owner: LifecycleOwner, state: Lifecycle.State, mapsEditRouteClickFlow: Flow<MapsIntentData>) {
        // Collection runs only while the lifecycle is at least in the given state. It is cancelled
        // when the lifecycle drops below it and restarted from scratch when it returns. The call
        // suspends until the lifecycle is destroyed.
        owner.lifecycle.repeatOnLifecycle(state) {
            mapsEditRouteClickFlow.collect { onMapsEditRouteClick(it) }
        }
    }

    private suspend fun observePdfForState(owner: LifecycleOwner, state: Lifecycle.State, pdfFileFlow: Flow<File>) {
        owner.lifecycle.repeatOnLifecycle(state) {
            // Each restart collects with a fresh emitter, so no state carries over between
            // collections.
            pdfFileFlow.collect(PdfFileEmitter())
        }
    }

    inner class MoreItemClickAction(private val moreItem: ListItemMore, private val helpContent: HelpText, private val youtubeVideoList: YoutubeVideoList, private val linkList: List<Link>, private val navigationBarType: NavigationBarType) : () -> Unit {
        override fun invoke() {
            val id = moreItem.textId
            // Ids matching none of the branches are ignored.
            when {
                id == StringResourceIds.help -> {
                    HelpNavigator.open(this@DialogInputFragment, HelpFragment.HelpContent(helpContent, youtubeVideoList, linkList), true, HelpHrefListener())
                }

                id == StringResourceIds.deleteData -> {
                    val model = getDialogModelFor(this@DialogInputFragment)
                    // A missing dialog model counts as not removable.
                    val removable = model?.removableFromNavigation == true
                    showDeleteDataPopupFor(this@DialogInputFragment, removable, RemovableNavigationListener(navigationBarType))
                }
                id == StringResourceIds.importData -> {
                    openImportDialogFor(this@DialogInputFragment, SteuerBoxCockpitFilter.TaxYear)
                }
                id == StringResourceIds.popupOk -> {
                    onPopupOkFor(this@DialogInputFragment)
                }
                id == StringResourceIds.home -> {
                    onHomeRequested(this@DialogInputFragment)
                }
                id == StringResourceIds.deleteDataForced -> {
                    showDeleteDataPopup(force = true)
                }
                id == StringResourceIds.deleteBookmark -> {
                    getBookmarkViewModelFor(this@DialogInputFragment).deleteBookmark()
                }
            }

        }
    }

    inner class DismissingCallback(private val callback: (Boolean) -> Unit) : (DialogFragment?, View, Any?) -> Unit {
        override fun invoke(dialog: DialogFragment?, view: View, value: Any?) {
            // The value must be a Boolean; null or any other type throws here, before the dialog
            // is dismissed or the callback runs.
            val handleImmediately = value as Boolean
            // A null dialog skips dismissal, but the callback still runs.
            dialog?.dismiss()
            callback.invoke(handleImmediately)
        }
    }

}
