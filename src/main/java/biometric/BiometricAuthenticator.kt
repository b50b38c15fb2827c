/*
 * Shows the system biometric prompt on a fragment, allowing only strong biometrics, and calls back
 * only on a match.
 */
package biometric

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import de.priraria.steuerphone.R

/** Asks for the fingerprint (or another strong biometric) and runs [onSuccess] when it matches. */
object BiometricAuthenticator {

    fun authenticate(fragment: Fragment, onSuccess: () -> Unit) {
        // A fragment without a context returns with nothing shown.
        val context = fragment.context ?: return
        // No prompt is shown, and the caller is not told, whenever the device reports no usable
        // strong biometric, for example when none is enrolled.
        if (BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) != BiometricManager.BIOMETRIC_SUCCESS) return
        val prompt = BiometricPrompt(fragment, ContextCompat.getMainExecutor(context), object : BiometricPrompt.AuthenticationCallback() {
            // Only success is overridden, so a cancel, an error or a failed match never runs
            // onSuccess. The main executor makes onSuccess run on the main thread.
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = onSuccess()
        })
        // A negative button text is required here, because device credentials are not among the
        // allowed authenticators.
        prompt.authenticate(
            BiometricPrompt.PromptInfo.Builder()
                .setTitle(context.getString(R.string.biometric_prompt_title))
                .setNegativeButtonText(context.getString(android.R.string.cancel))
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .build(),
        )
    }
}
