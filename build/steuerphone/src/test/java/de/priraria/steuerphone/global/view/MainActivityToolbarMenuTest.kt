package de.priraria.steuerphone.global.view

import de.priraria.steuerphone.feature.search.view.GlobalSearchFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import start.Host
import start.HostRunner
import testing.loggedIn

/** The main screen's toolbar menu after a login: its search item opens the global search. */
@RunWith(HostRunner::class)
class MainActivityToolbarMenuTest {

    /** The app's document box started the box's Koin context. */
    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun theSearchItemOpensTheGlobalSearch() = Host().use { host ->
        host.loggedIn()
        val main = host.activity as MainActivity
        host.tap("action_search")
        assertTrue(host.show(), main.supportFragmentManager.fragments.any { it is GlobalSearchFragment })
    }
}
