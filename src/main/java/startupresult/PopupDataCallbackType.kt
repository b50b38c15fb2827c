package startupresult

import errors.AppException

/** What the start-up check reports: the error that stands in the way, or null. */
typealias PopupDataCallbackType = AppException?
