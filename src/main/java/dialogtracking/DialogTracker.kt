package dialogtracking

import javax.inject.Inject

/** The form screen's tracking of its pages (injected into DialogInputFragment). */
class DialogTracker @Inject constructor()
