/*
 * Checks the help reached from a topic page's menu: how it lays out page text, links and videos,
 * and that a video plays only after the privacy popup is agreed to.
 */
package de.priraria.steuerphone2020.feature.help.view

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.HostRunner
import testing.loggedIn

@RunWith(HostRunner::class)
class HelpFragmentTest {

    @Test
    fun moreHelpShowsThePagesHelpWithItsVideo() = Host(fingerprint = false).use { host ->
        val account = host.backend.addAccount("max@example.org", "Geheim123!", false)
        host.backend.addDeclaration(account.email, 2020, "Meine2020", null)
        // The first test logs in by hand against an account and declaration it adds itself, then
        // follows the same path to the topic page as the second test.
        host.launch().tap("startLoginBtn").type("login_email_input", account.email)
            .type("login_password_input", "Geheim123!").tap("login_button").until { shows("Meine2020") }
        host.tap("Meine2020").until { shows("Einkünfte aus nichtselbständiger Arbeit") }
        host.tap("Einkünfte aus nichtselbständiger Arbeit").until { shows("navigation_dot_view") }
        // navigation_dot_view opens the page menu, and waiting for the video's title ensures the
        // help has loaded before the dump is taken.
        val help = host.tap("navigation_dot_view").tap("More help").until { shows("Die Lohnsteuerbescheinigung") }.show()
        // the page's lines, then its links, come between the web page and the videos
        assertTrue(help, help.contains("-- dialog\n[link closeButton] Close\nEinkünfte aus nichtselbständiger Arbeit\n[web page] \nEinkünfte aus nichtselbständiger Arbeit\nTragen Sie die Werte Ihrer Lohnsteuerbescheinigung ein.") &&
            help.contains("[link] Support\nVideos zum Thema"))
    }

    @Test
    fun aHelpVideoPlaysInThePlayerOnceThePrivacyIsAgreed() = Host(fingerprint = false).use { host ->
        host.loggedIn()
        host.tap("Meine2020").until { shows("Einkünfte aus nichtselbständiger Arbeit") }
        host.tap("Einkünfte aus nichtselbständiger Arbeit").until { shows("navigation_dot_view") }
        host.tap("navigation_dot_view").tap("More help").until { shows("Die Lohnsteuerbescheinigung") }
        // Cancel at the privacy popup plays nothing; Next opens the player with the stand-in's video.
        host.tap("Die Lohnsteuerbescheinigung").tap("popup_button_negative")
        val player = host.tap("Die Lohnsteuerbescheinigung").tap("popup_button_neutral").until { shows("00:10") }.show()
        // The dump must start with the player activity and a video URL on the local backend's
        // port.
        assertTrue(player, player.startsWith("== YoutubeActivity\n[video] http://127.0.0.1:${host.backend.port()}/videoplayback?id=lstb2020\n"))
    }
}
