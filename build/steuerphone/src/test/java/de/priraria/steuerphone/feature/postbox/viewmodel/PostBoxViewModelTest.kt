/*
 * Runs PostBoxViewModel end to end against the backend of the LoginBackend rule. A push is stored
 * in shared preferences, the view model loads, and the test waits for the combined list. It then
 * taps the first entry, which is the backend's message, and checks through a separate
 * MainPageInfoService that the backend itself now holds that message as read. The steps depend on
 * their order: load must run before the first awaitFirst, and the click needs the list that
 * awaitFirst returned.
 */
package de.priraria.steuerphone.feature.postbox.viewmodel

import org.junit.Rule
import org.robolectric.RuntimeEnvironment
import de.priraria.core.network.api.modules.sessionData.entities.InfoSystemStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import loginrepository.LoginBackend
import mainpage.MainPageInfoService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import postbox.PostBoxRepository
import preferences.CommonSharedPreferences
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import subpage.SubPageFragmentNavigator
import taxdeclaration.TaxDeclarationStateRepository
import testing.awaitFirst

/** The post box lists the backend's messages with the stored pushes, and a tapped message is read on the backend too. */
@RunWith(RobolectricTestRunner::class)
class PostBoxViewModelTest {

    /**
     * The rule supplies the retrofit client and session handler that every service built in this
     * test receives, so all of them talk to one backend.
     */
    @get:Rule
    val login = LoginBackend()

    @Test
    fun messagesAndPushesAreListedAndATappedMessageIsRead() = runBlocking {
        val prefs = CommonSharedPreferences(RuntimeEnvironment.getApplication())
        // Stored pushes are a JSON array under this key, and its single entry, p1, is expected
        // after the backend's message, which makes a list of two.
        prefs.putString("KEY_PUSH_NOTIFICATIONS", """[{"name":"p1","title":"Frist","status":"Unread","type":"Notification"}]""")
        // The state repository is saved with year 2023, the same year passed to loadMainPageInfo
        // for the re-check at the end.
        val viewModel = PostBoxViewModel(
            PostBoxRepository(login.retrofit), MainPageInfoService(login.retrofit), prefs,
            TaxYearProvider(TaxDeclarationStateRepository().apply { saveState("d1", null, 2023) }), SubPageFragmentNavigator(),
            CoroutineDispatchers(), login.sessionHandler,
        )

        viewModel.load()
        // The predicate makes awaitFirst pass over any emission that does not hold exactly two
        // items.
        val items = awaitFirst(viewModel.postBoxItemsFlow) { it.size == 2 }
        assertEquals(listOf("welcome", "p1"), items.map { it.name })

        viewModel.onPostBoxClicked(items.first())
        // The tapped backend item turns Read, while p1, last in the list, stays Unread, so the
        // click changes only the item it was given.
        val read = awaitFirst(viewModel.postBoxItemsFlow) { it.first().status == InfoSystemStatus.Read }
        assertEquals(InfoSystemStatus.Unread, read.last().status)
        // A new service instance loads 2023 again from the backend, so the Read status comes from
        // the server and not from the view model's list; single() also requires exactly one info
        // entry there.
        val again = MainPageInfoService(login.retrofit).apply { loadMainPageInfo(2023, true) }
        assertEquals(InfoSystemStatus.Read, again.mainPageInfoFlow().first()!!.infosystem!!.entry!!.single().status)
    }
}
