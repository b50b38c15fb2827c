package de.priraria.steuerphone.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import rh.AbTestService

/**
 * Follows the activities' life cycle for the application: counts the resumed ones (none: the app
 * is in the background), tells the A/B tests when the app comes back to the screen, and hands the
 * start, resume and pause of each activity to the registered callback.
 */
class LifeCycleCallbackHandler(
    private val context: Context,
    private val abTestService: AbTestService,
) : Application.ActivityLifecycleCallbacks {

    interface Callback {
        fun onResumed(activity: Activity)
        fun onStarted(activity: Activity)
        fun onPaused(activity: Activity)
    }

    private var callback: Callback? = null
    private var resumedActivities = 0

    val isForeground: Boolean
        get() = resumedActivities > 0

    fun register(callback: Callback) {
        this.callback = callback
    }

    override fun onActivityStarted(activity: Activity) {
        callback?.onStarted(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        if (resumedActivities++ == 0) abTestService.onAppForeground()
        callback?.onResumed(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        resumedActivities = (resumedActivities - 1).coerceAtLeast(0)
        callback?.onPaused(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
