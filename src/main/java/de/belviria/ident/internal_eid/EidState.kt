package de.belviria.ident.internal_eid

/**
 * What the eID reader's last message means for the running flow. The reader's DTOs (version info, access rights,
 * certificate, ...) are states too.
 */
interface EidState

/** The states the scan flow waits on. */
internal typealias ScanState = EidState

/** A workflow ended with a result that is no success. */
internal class EidResultState(val result: EidResultDto) : EidState

/** The reader reported a failure within a workflow (e.g. a wrong PIN). */
internal class ErrorState(val result: EidResultDto, val exception: Throwable) : EidState

/** A failure that comes as its exception. */
internal class ResultState(val value: Throwable) : EidState

/** The reader refused a command that did not fit the workflow's step. */
internal object QuickLoginState : EidState

/** The card has taken the CAN; restartRequired: it did not, the flow starts over. */
internal class CanEnteredState(val restartRequired: Boolean) : EidState

/** The card has taken the PIN. */
internal object PinEnteredState : EidState

/** A workflow ended successfully. */
internal object EndState : EidState

/** A card was looked for: the card read, or null when none is held to the device. */
internal class CardDetectionState(val card: EidCardDto?) : EidState

/** A value the reader reported on the way. */
internal class ValueState(val value: Any?) : EidState

/** A flag the reader reported on the way. */
internal class BooleanState(val value: Boolean?) : EidState

/** A choice the reader offers (e.g. optional access rights). */
internal class OptionalState(val value: Any?) : EidState

/** The kind of a button the reader's state asks for. */
internal class QuickLoginButtonType(val value: String) : EidState
