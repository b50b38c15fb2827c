package de.priraria.steuerphone.feature.filing.preview.viewmodel

import de.priraria.core.network.api.modules.filing.entities.ABAError
import de.priraria.core.network.api.modules.filing.entities.ABAResponse
import text.TextBlockConverter
import text.TextFormatter

/**
 * Null when there is no response and empty when the error is NOERROR or PENDING. Any other error
 * joins every formatted plausi text without a separator, so the result can still be empty.
 */
fun ABAResponse?.getErrorMessage(): String? {
    return when {
        this == null -> null
        abaError != ABAError.NOERROR && abaError != ABAError.PENDING -> {
            val errorMessage = StringBuilder()
            sendABAResultList?.forEach { send ->
                send.plausiList?.forEach { plausi ->
                    plausi.textBlock?.let {
                        TextFormatter.format(
                            TextBlockConverter().convert(
                                it
                            )
                        )?.let { content -> errorMessage.append(content) }
                    }
                }
            }
            errorMessage.toString()
        }
        else -> ""
    }
}
