package callbacks

import android.app.Activity

/** What a view model may ask of its screen: the [activity] it is shown in, and to open the form dialog of a link ([openDialogUrl]). */
class ActivityCallbacks(val activity: () -> Activity?, val openDialogUrl: (String) -> Unit)
