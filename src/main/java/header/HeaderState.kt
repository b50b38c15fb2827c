package header

import quicklogin.QuickLoginButtonType

/** The header card of a document list: its button, or none. */
typealias HeaderState = QuickLoginButtonType?
