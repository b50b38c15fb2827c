package banking

import javax.inject.Inject
import javax.inject.Singleton

/** What the login reported of the account's box: the box's finance API and the banking cooperation. */
@Singleton
class SteuerBoxBankingRepository @Inject constructor() {
    private var steuerBoxEnabled = false
    private var cooperationEnabled = false

    fun setSteuerBoxEnabled(enabled: Boolean) {
        steuerBoxEnabled = enabled
    }

    fun setCooperationEnabled(enabled: Boolean) {
        cooperationEnabled = enabled
    }

    /** Banking is offered when the box's finance API is on and banking is allowed. */
    fun isAvailable(): Boolean = steuerBoxEnabled && cooperationEnabled
}
