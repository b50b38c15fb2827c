package de.belviria.ident.internal_core.reporting

/**
 * The route (screen) an ident method shows, which its reports name.
 */
internal object NavigationRoutes {
    private var current: String? = null

    fun navigatedTo(route: String) {
        current = route
    }

    fun currentRoute(): String? = current
}
