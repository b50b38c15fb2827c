package de.priraria.steuerphone.feature.dialogInput.view

/**
 * The state of the form screen's floating import button: [Active] (documents to import; [Active.isShown]
 * tells whether its tooltip is due), [Hidden] (the button in its default look) or [Gone] (no button).
 */
sealed class NavigationRoutes {
    class Active(private val shown: Boolean) : NavigationRoutes() {
        fun isShown() = shown
    }

    object Hidden : NavigationRoutes()

    object Gone : NavigationRoutes()
}
