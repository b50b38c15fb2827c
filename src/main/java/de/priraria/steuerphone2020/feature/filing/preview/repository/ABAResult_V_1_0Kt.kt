/*
 * Extension helpers that read an ABAResult_V_1_0: whether it succeeded, whether any entry is
 * pending, and an HTML-style error text. Success and the error text use the same split, in which
 * NOERROR or PENDING means no error.
 */
@file:JvmName("ABAResult_V_1_0Kt")

package de.priraria.steuerphone2020.feature.filing.preview.repository

fun ABAResult_V_1_0?.getErrorMessage(): String? {
    this ?: return null
    val message = StringBuilder()

    // Success codes give an empty string, not null; null comes back only for a null receiver. A
    // null abaError falls into the error branch. Each details text is appended with two br tags,
    // so the details A and B give A<br><br>B<br><br>.
    if (this.abaError == ABAError.NOERROR || this.abaError == ABAError.PENDING) {
        // no error
    } else {
        // error
        if (!this.sendABAResultList.isNullOrEmpty())
            this.sendABAResultList.forEach { sendABAResult ->
                if (!sendABAResult.plausiList.isNullOrEmpty())
                    sendABAResult.plausiList!!.forEach { plausi ->
                        plausi.textBlock?.details?.let {
                            message.append(it)
                            message.append("<br><br>")
                        }
                    }
            }
    }

    return message.toString()
}

fun ABAResult_V_1_0?.wasSuccessful(): Boolean {
    this ?: return false

    return this.abaError == ABAError.NOERROR || this.abaError == ABAError.PENDING
}

/**
 * Unlike the other two helpers, this one needs a non-null receiver. It checks each entry's status
 * type rather than the top-level abaError, and a null list gives false.
 */
fun ABAResult_V_1_0.containsPending(): Boolean {
    return if (this.sendABAResultList == null)
        false
    else
        this.sendABAResultList.any { it.abaStatus?.type == ABAStatusEnum.PENDING }
}
