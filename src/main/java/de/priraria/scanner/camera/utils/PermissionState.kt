package de.priraria.scanner.camera.utils

/**
 * Only GRANTED means the camera permission is held. DENIED and BLOCKED differ only in whether the
 * system will show the dialog again.
 */
enum class PermissionState {
    /**
     * Represents state in which camera permission was never requested before.
     */
    NEVER_ASKED,

    /**
     * Represents state in which user denied permission and it is not possible
     * to ask user for permission again (unless permission is revoked in the
     * app settings).
     */
    BLOCKED,

    /**
     * Represents state in which user denied permission, but system still allows
     * to ask for it.
     */
    DENIED,

    /**
     * Represents state in which permission is granted, so no permission request
     * dialog will be shown.
     */
    GRANTED
}
