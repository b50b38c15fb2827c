package helper

import android.app.Activity

/** The helper an activity keeps for itself while it lives. */
class ActivityHelper(val activity: Activity)
