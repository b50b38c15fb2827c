package errors

import javax.inject.Inject
import javax.inject.Singleton

/** Whether the document box's error notice shows; kept in memory for the running app. */
@Singleton
class InMemoryErrorRepository @Inject constructor() {
    var visible: Boolean = false
}
