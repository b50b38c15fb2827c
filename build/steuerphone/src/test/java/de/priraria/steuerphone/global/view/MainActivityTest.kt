package de.priraria.steuerphone.global.view

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import de.priraria.steuerphone.R
import org.junit.After
import android.Manifest
import android.app.Activity
import android.os.Environment
import org.robolectric.shadows.ShadowStatFs
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import de.priraria.feature.box.filter.view.FilterDialogFragment
import de.priraria.scanner.camera.ScannerActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import settings.TaxYears
import start.Host
import start.HostRunner
import testing.resumeComposeDispatcher

/** The main screen after a login: its side menu, the logout; and without one, the popup of an expired session. */
@RunWith(HostRunner::class)
class MainActivityTest {

    /** The app's document box started the box's Koin context. */
    @After
    fun stop() {
        stopKoin()
    }

    private fun Host.loggedIn(): MainActivity {
        backend.addAccount("max@example.org", "Geheim123!", false)
        launch().tap("Anmelden")
        type("emailField", "max@example.org").type("passwordInput", "Geheim123!").tap("loginButton")
        return activity as MainActivity
    }

    private fun MainActivity.drawer() = findViewById<DrawerLayout>(R.id.drawerLayout)

    /** The toolbar's menu button opens the side menu; its bookmarks entry shows the bookmarks and closes the menu. */
    @Test
    fun theSideMenuOpensAndItsBookmarksEntryShowsTheBookmarks() = Host().use { host ->
        val main = host.loggedIn()
        host.tap("hamburger")
        assertTrue(main.drawer().isDrawerOpen(GravityCompat.END))
        host.tap("navMenuBookmarksContainer")
        assertFalse(main.drawer().isDrawerOpen(GravityCompat.END))
        assertTrue(host.show(), main.supportFragmentManager.fragments.any { it.javaClass.simpleName == "BookmarksListFragment" })
    }

    /** The side menu's settings entry opens the settings; their logout ends the session and leads to the login. */
    @Test
    fun logoutLeadsToTheLogin() = Host().use { host ->
        host.loggedIn()
        host.tap("hamburger")
        host.tap("navMenuSettings")
        host.tap("settingsLogout")
        val screen = host.show()
        assertTrue(screen, screen.contains("LoginActivity"))
    }

    /**
     * The box's filter opens; its add button offers the scan, and the scanner's PDF goes up into the document archive
     * (from which the box loads it).
     */
    @Test
    fun aScanFromTheBoxGoesIntoTheArchive() = Host().use { host ->
        resumeComposeDispatcher()
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 50_000, 50_000)
        val desk = File(host.app.cacheDir, "desk.jpg").apply {
            outputStream().use { Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        System.setProperty("camerax.stillImage", desk.path)
        val main = host.loggedIn()
        host.tap("Belege").tap("boxFilter")
        assertTrue(host.show(), main.supportFragmentManager.fragments.any { it is FilterDialogFragment })
        host.back().tap("Add document").tap("confirmButton")
        val scanner = host.activity!!
        assertEquals(ScannerActivity::class.java, scanner.javaClass)
        val pdf = File(main.cacheDir, "Quittung.pdf").apply { PDDocument().use { it.addPage(PDPage()); it.save(this) } }
        shadowOf(main).receiveResult(scanner.intent, Activity.RESULT_OK, Intent().putExtra("document_pdf", Uri.fromFile(pdf)))
        val archive = host.backend.archive.store(host.backend.account("max@example.org").id)
        host.until { archive.documents.size == 1 }
        assertEquals("Quittung.pdf", archive.documents.values.single().filename)
    }

    /**
     * Without an account, a call that meets the backend's ended session (idle past its time: 419) shows the
     * session-expired popup; its OK leads to the start of the app (the onboarding).
     */
    @Test
    fun theSessionExpiredPopupLeadsToTheStart() = Host().use { host ->
        resumeComposeDispatcher()
        host.launch().tap("Sofort loslegen").tap(TaxYears.latestTaxYear().toString())
        repeat(4) { host.tap("next_button") }
        val main = host.tap("Später").tap("Ohne").activity as MainActivity
        host.backend.sessionIdleMillis = 1_000
        host.wait(2).tap("hamburger").tap("navMenuPostboxContainer")
        assertTrue(host.show(), host.shows(main.getString(R.string.session_timeout_message)))
        host.tap("popupButtonNeutral")
        val screen = host.show()
        assertTrue(screen, screen.contains("OnBoardingActivity"))
    }
}
