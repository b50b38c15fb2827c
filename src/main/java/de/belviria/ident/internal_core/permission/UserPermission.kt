package de.belviria.ident.internal_core.permission

import android.Manifest

/**
 * A device permission an ident method asks for.
 */
enum class UserPermission(val permission: String) {
    CAMERA(Manifest.permission.CAMERA),
    MICROPHONE(Manifest.permission.RECORD_AUDIO),
    NFC(Manifest.permission.NFC),
}
