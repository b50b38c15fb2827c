package de.priraria.feature.support.help.youtube

import de.priraria.feature.base.BaseActivity

/** The base of the video screen: the app's activity base. */
abstract class BaseYoutubeActivity : BaseActivity()
