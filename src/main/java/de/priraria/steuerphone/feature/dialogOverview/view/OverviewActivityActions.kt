package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.navigation.Navigation
import de.priraria.feature.base.BaseActivity
import de.priraria.feature.support.serviceContent.ServiceContentFragment
import de.priraria.steuerphone.R
import de.priraria.steuerphone.global.view.MainActivity
import files.openFile
import java.io.File
import servicecontent.ServiceContentType

/** What the overview's top bar and carousel ask of the main activity, done with what the activity has. */

/** The post box screen of the main graph. */
internal fun MainActivity.openPostBox() = Navigation.findNavController(this, R.id.nav_host_fragment).navigate(R.id.actionToPostBox)

/** The support page (help) over the screen. */
internal fun MainActivity.openHelp() = ServiceContentFragment.newInstance(ServiceContentType.Support).show(supportFragmentManager, "help")

/** A downloaded PDF, shown by an app that opens PDFs. */
internal fun MainActivity.openPdf(file: File) = openFile(file)

/** The carousel's VAST card (the pre-filled tax return of the tax office's retrieval): opens the retrieval. */
internal fun MainActivity.showVastAd() = navigateToAbruf()

/** A screen of the activity paused: its loading indicator goes. */
internal fun BaseActivity.onFragmentPaused() = hideLoading()
