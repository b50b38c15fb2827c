/*
 * Runs the post box screen. On creation it sets a toolbar with all four action items hidden,
 * inflates the binding, tells the activity-scoped view model to load, and collects two view-model
 * flows while the view is at least STARTED. The item flow switches between a Compose list and an
 * empty-state layout. The selection flow decides whether a chosen item opens a command link, a
 * push URL, or a detail dialog built from its flyout. Swipe callbacks and dialog buttons send work
 * back to the view model, either as a copied item with a new status or as a dialog path.
 */
package de.priraria.steuerphone.feature.postbox.view

import android.net.Uri
import dispatchers.AppDispatchers
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import de.priraria.core.network.api.modules.sessionData.entities.FlayoutType
import de.priraria.core.network.api.modules.sessionData.entities.InfoSystemData
import de.priraria.core.network.api.modules.sessionData.entities.InfoSystemStatus
import de.priraria.core.network.api.modules.sessionData.entities.PostBoxType
import de.priraria.core.network.api.modules.sessionData.entities.PushAction
import de.priraria.feature.purchase.buhl.WebViewActivity
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewCardModel
import de.priraria.steuerphone.feature.postbox.viewmodel.PostBoxViewModel
import de.priraria.steuerphone.global.navigation.view.GlobalNavigationView
import de.priraria.steuerphone.global.view.MainActivity
import base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint
import dq.PostBoxList
import im.StringRes
import common.CommonStrings
import js.Drawables
import theme.setAppContent
import kotlinx.coroutines.launch
import kp.DialogPathProvider
import popup.PopupDataBuilder as DialogBuilder
import toolbar.ToolbarRepository
import toolbar.ToolbarUiState
import extensions.hide
import extensions.openLink
import extensions.show
import qh.toSpanned
import sh.MovementStateProvider
import webview.WebEvent
import navigation.NavigateViewModel
import wn.PostBoxBinding
import uiext.fragmentManagerOrNull
import extensions.setVisible as setShown
import uiextensions.showConfirmPopup
import fragmentext.showIn

@AndroidEntryPoint(BaseFragment::class)
class PostBoxFragment : Hilt_PostBoxFragment() {

	/**
	 * Scoped to the activity, so its state and flows outlive this fragment's view and are shared
	 * with other fragments in the same activity.
	 */
	private val viewModel: PostBoxViewModel by activityViewModels()

	/**
	 * Exists only between onCreateView and onDestroyView; every access uses a safe call, so an
	 * emission that arrives after the view is gone changes nothing.
	 */
	private var binding: PostBoxBinding? = null

	override val navigateViewModel: NavigateViewModel
		get() = viewModel

	/**
	 * Parsed from the arguments on each access; null when the fragment has no arguments.
	 */
	private val dialogOverviewModel: DialogOverviewCardModel.DialogOverviewModel?
		get() = arguments?.let { args ->
			PostBoxDialogArgs.fromBundle(args).dialogOverviewModel
		}

	override fun injectDependencies() {
		DialogPathProvider.instance.record("", "AA[M]", "")
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// Starts from the default toolbar config and maps each of the four action ids to false, so
		// every action item is hidden on this screen.
		val model = ToolbarUiState.defaultConfig()
			.copy(
				title = getString(StringRes.postBoxTitle),
				visibleItems = listOf(
					ToolbarRepository.firstActionId,
					ToolbarRepository.secondActionId,
					ToolbarRepository.thirdActionId,
					ToolbarRepository.fourthActionId
				).associateWith { false }
			)

		toolbarRepository.update(model)

		binding = PostBoxBinding.inflate(inflater, container, false)
		return binding?.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}

	override fun onViewCreated(
		view: View,
		savedInstanceState: Bundle?
	) {

		super.onViewCreated(view, savedInstanceState)
		(activity as? MainActivity)?.setMenuMode(GlobalNavigationView.MenuMode.NORMAL)

		// Both observers use viewLifecycleOwner, which is only valid once the view exists, so
		// these calls must stay in onViewCreated.
		hideToolbarUpButton()
		observeShowNotificationDetailLiveData()
		viewModel.load()
		observePostBoxItems()
	}

	override val backButtonDrawable: Int
		get() = Drawables.backButtonIcon

	override fun shouldShowToolbarUpButton(): Boolean = true

	override val backButtonContentDescription: Int
		get() = CommonStrings.backButtonDescription

	private fun observePostBoxItems() {
		val postBoxItemsFlow = viewModel.postBoxItemsFlow
		val lifecycleOwner = viewLifecycleOwner

		// repeatOnLifecycle cancels the collection below STARTED and launches it again on each
		// return to STARTED.
		lifecycleOwner.lifecycleScope.launch(AppDispatchers.main()) {
			lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
				postBoxItemsFlow.collect { items ->
					if (items.isNotEmpty()) {
						binding?.composeView?.let { it.show() }
						binding?.emptyStateLayout?.let {
							it.setShown(visible = false)
						}

						binding?.composeView?.let {
							// Called on every non-empty emission, which replaces the Compose
							// content with the latest list.
							it.setAppContent {
								PostBoxList(
									items = items,
									onItemClick = viewModel::onPostBoxClicked,
									onDelete = ::onSwipeToDelete,
									onToggleRead = ::onSwipeToUnread,
								)
							}
						}
					} else {
						binding?.composeView?.let { it.hide() }
						binding?.emptyStateLayout?.let {
							it.setShown(visible = true)
						}
					}
				}
			}
		}
	}

	/**
	 * An ErrorEvent passes true as the extra openLink argument. A LinkEvent is treated as a dialog
	 * path and goes to the view model rather than to a link.
	 */
	private fun handleUrl(url: String) {
		when (val event = movementStateProvider.resolve(Uri.parse(url))) {
			is WebEvent.FileEvent ->
				context?.openLink(event.text)
			is WebEvent.ErrorEvent ->
				context?.openLink(event.text, true)
			is WebEvent.InfoEvent ->
				context?.openLink(event.text)
			is WebEvent.LinkEvent ->
				openDialog(event.text)
		}
	}

	var movementStateProvider = MovementStateProvider()

	private fun observeShowNotificationDetailLiveData() {
		val showNotificationDetail = viewModel.showPostBoxDetail
		val lifecycleOwner = viewLifecycleOwner

		lifecycleOwner.lifecycleScope.launch(AppDispatchers.main()) {
			lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
				// A blank push URL and an empty command both become null here, so they count as
				// absent.
				showNotificationDetail.collect { postBoxItem ->
					val url = postBoxItem.pushUrl?.takeIf(String::isNotBlank)
					val command = postBoxItem.command?.takeIf(String::isNotEmpty)
					val ctx = context

					// Checked in order. A command wins only when a context exists; otherwise the
					// item falls through to the type check. A Notification with no URL does
					// nothing, and a non-Notification item without a flyout is ignored.
					when {
						// 1) Command → handle immediately
						command != null && ctx != null -> {
							ctx.openLink(command)
						}

						// 2) Notification → open push URL according to the push action
						postBoxItem.type == PostBoxType.Notification -> {
							url?.let { link ->
								when (postBoxItem.pushAction) {
									PushAction.OPEN_WEBVIEW -> {
										ctx?.let { c ->
											WebViewActivity.start(c, link)
										}
									}
									else -> ctx?.openLink(link)
								}
							}
						}

						// 3) Flyout → show fragment
						else -> {
							postBoxItem.flyout?.let { flayout ->
								val fragment =
									buildDetailFragment(flayout)
								// When no fragment manager is available, the detail dialog is not
								// shown.
								fragmentManagerOrNull()?.let { manager ->
									fragment.showIn(manager)
								}
							}
						}
					}
				}
			}
		}
	}

	private fun buildDetailFragment(flayout: FlayoutType): PostBoxDetailFragment {
		// The first button is the primary one, shown on the right with neutralAction. The second
		// is shown on the left with negativeAction. With a single button, btnSecondary is null, so
		// the left title is null and negativeAction does nothing.
		val buttons = flayout.buttons?.button.orEmpty()
		val btnPrimary = buttons.getOrNull(0)
		val btnSecondary = buttons.getOrNull(1)

		val dialogModel = DialogBuilder()
			.title(
				flayout.title
					?.toSpanned()
					?.toString()
					.orEmpty()
			)
			.text(flayout.text)
			.rightButton(btnPrimary?.title)
			.leftButton(btnSecondary?.title)
			.build()

		return PostBoxDetailFragment.newInstance(dialogModel).apply {
			neutralAction = { btnPrimary?.command?.let(::handleUrl) }
			negativeAction = { btnSecondary?.command?.let(::handleUrl) }
			// Dismisses the detail dialog before opening the dialog path, so the two do not stack.
			urlHandler = { dismiss(); openDialog(it) }
		}
	}

	private fun openDialog(dialogPath: String) =
		viewModel.openDialog(dialogPath, dialogOverviewModel)

	private fun onSwipeToDelete(item: InfoSystemData) {
		// The status change is sent only if the user confirms the popup; cancelling leaves the
		// item untouched.
		showConfirmPopup(
			titleRes = StringRes.deleteDialogTitle,
			message = getString(StringRes.deleteDialogMessage),
			positiveButtonRes = StringRes.deleteDialogPositive,
			negativeButtonRes = StringRes.deleteDialogNegative,
			onPositive = {
				viewModel.updatePostBoxItem(item.copy(status = InfoSystemStatus.Deleted))
			},
		)
	}

	private fun onSwipeToUnread(postBoxItem: InfoSystemData) {
		// Only Read and Unread items toggle: Unread becomes Read and Read becomes Unread. Any
		// other status, such as Deleted, is left alone.
		if (postBoxItem.status == InfoSystemStatus.Read || postBoxItem.status == InfoSystemStatus.Unread) {
			val newStatus = if (postBoxItem.status == InfoSystemStatus.Unread) {
				InfoSystemStatus.Read
			} else {
				InfoSystemStatus.Unread
			}

			viewModel.updatePostBoxItem(
				postBoxItem.copy(status = newStatus)
			)
		}
	}
}
