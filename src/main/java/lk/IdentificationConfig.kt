package lk

import androidx.annotation.StringRes
import de.priraria.core.network.api.modules.identity.entities.IdentityProvider
import dk.IdentificationStrings

/** What the identification screen shows for a provider: its steps, and the popup once it is done. */
class IdentificationConfig(
    @StringRes val titleRes: Int,
    @StringRes val messageRes: Int,
    @StringRes val buttonRes: Int,
    val steps: List<Int>,
) {
    companion object {
        fun of(provider: IdentityProvider) = IdentificationConfig(
            IdentificationStrings.doneTitle,
            IdentificationStrings.doneMessage,
            IdentificationStrings.doneButton,
            listOf(if (provider == IdentityProvider.POSTIDENT) IdentificationStrings.stepPostIdent else IdentificationStrings.stepWeb),
        )
    }
}
