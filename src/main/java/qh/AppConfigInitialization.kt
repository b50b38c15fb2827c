package qh

import startup.InitializeAppConfigUseCase

/** Loads the app's configuration anew (after the start-up check failed). */
suspend fun runAppConfigInitialization(initializeAppConfigUseCase: InitializeAppConfigUseCase) {
    initializeAppConfigUseCase.execute()
}
