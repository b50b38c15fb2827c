package jm

import android.app.Application

/** The base of the app's Application (BuhlApplication); Hilt's generated application class extends it. */
open class BaseApplication : Application()
