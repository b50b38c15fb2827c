/*
 * Runs the shared steps of an ident method's screen; subclasses supply processState and
 * permissionsGranted. The server config and the case arrive as JSON extras written by the
 * companion's intent() and are parsed lazily on first use. On a fresh start with a process
 * description, onCreate shows its fragment. processDescriptionDone then asks only for the missing
 * non-optional permissions and calls permissionsGranted once all are held, or finishes the
 * activity on any denial.
 */
package de.belviria.ident.internal_core.start

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.MaterialToolbar
import de.belviria.ident.internal_core.rest.CaseResponseDTO
import de.belviria.ident.internal_core.rest.RestApi
import de.belviria.ident.internal_core.rest.ServerConfig
import de.belviria.ident.internal_core.process_description.ProcessDescriptionFragment
import identui.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import process.ProcessState
import timber.log.Timber
import java.io.IOException

/**
 * The screen of one ident method of a case (started by IdentStartActivity with the server config and the case):
 * its process description, then its permissions, then the method itself (permissionsGranted).
 */
abstract class BaseIdentActivity : AppCompatActivity() {

    /** The views of the ident screen's layout. */
    class Binding(val root: View) {
        class ToolbarLayout(val toolbar: MaterialToolbar)

        val btnContinueStandard: Button = root.findViewById(R.id.btn_continue_standard)
        val toolbarLayout = ToolbarLayout(root.findViewById(R.id.toolbar))
    }

    /**
     * Inflated without a parent on first access; setupLayout makes it the content view.
     */
    protected val binding by lazy { Binding(layoutInflater.inflate(R.layout.ident_activity, null)) }

    internal val restApi by lazy {
        // checkNotNull throws if the JSON parse yields null, so a bad extra fails on first use of
        // restApi rather than at creation.
        RestApi(checkNotNull(RestApi.jsonParser.adapter(ServerConfig::class.java).fromJson(intent.getStringExtra(EXTRA_SERVER_CONFIG).orEmpty())))
    }

    private val case by lazy { checkNotNull(RestApi.jsonParser.adapter(CaseResponseDTO::class.java).fromJson(intent.getStringExtra(EXTRA_CASE).orEmpty())) }

    internal abstract val processState: ProcessState

    /** The method starts: its permissions are granted. */
    abstract fun permissionsGranted()

    /**
     * Registered as a field initializer so it exists before the activity starts. Only missing
     * permissions are requested, so held ones are absent from granted. Example: with CAMERA held
     * and RECORD_AUDIO requested, the result is {RECORD_AUDIO: true} and CAMERA passes through
     * checkSelfPermission.
     */
    private val permissionRequest = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        if (requiredPermissions().all { granted[it] == true || ContextCompat.checkSelfPermission(this@BaseIdentActivity, it) == PackageManager.PERMISSION_GRANTED }) permissionsGranted() else finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val description = processState.processDescriptionData
        // On recreation the fragment manager restores the fragment, so it is only added when there
        // is no saved state.
        if (savedInstanceState == null && description != null) {
            setupLayout()
            // The description fragment carries its own flow, so the standard continue button is
            // hidden.
            binding.btnContinueStandard.visibility = View.GONE
            showFragment(ProcessDescriptionFragment.newInstance(description))
        }
    }

    /** The process description was read: the method's permissions are asked for, then it starts. */
    fun processDescriptionDone() {
        // With nothing missing the method starts at once, without any permission dialog.
        val missing = requiredPermissions().filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) permissionsGranted() else permissionRequest.launch(missing.toTypedArray())
    }

    private fun requiredPermissions() =
        processState.permissionFragmentParameter.permissions.filter { !it.isOptional }.map { it.permission.permission }

    /** Opens the method's attempt at the server. */
    internal suspend fun initializeProcess() {
        // A network failure is only logged and the method goes on without an attempt; other
        // exceptions propagate to the caller.
        try {
            withContext(Dispatchers.IO) { restApi.createAttempt(case.caseId, processState.permissionFragmentParameter.identMethod) }
        } catch (e: IOException) {
            Timber.e(e)
        }
    }

    internal fun loadCaseResponse(): CaseResponseDTO = case

    /**
     * Returns the same lazily parsed case as loadCaseResponse.
     */
    internal fun requireCaseResponse(): CaseResponseDTO = case

    protected fun setupLayout() = setContentView(binding.root)

    protected fun showFragment(fragment: Fragment) {
        // commitNow replaces the fragment synchronously, so it is attached when this returns.
        supportFragmentManager.beginTransaction().replace(R.id.ident_fragment_container, fragment).commitNow()
    }

    /**
     * Each click launches a new coroutine in lifecycleScope, so repeated clicks run concurrently;
     * all are cancelled when the activity is destroyed.
     */
    protected fun launchOnClick(view: View, block: suspend CoroutineScope.() -> Unit) =
        view.setOnClickListener { lifecycleScope.launch(block = block) }

    companion object {
        private const val EXTRA_SERVER_CONFIG = "server_config"
        private const val EXTRA_CASE = "case"

        /**
         * The keys must match the lazy readers above, which parse these same JSON strings.
         */
        internal fun intent(context: Context, activity: Class<out BaseIdentActivity>, config: ServerConfig, case: CaseResponseDTO): Intent =
            Intent(context, activity)
                .putExtra(EXTRA_SERVER_CONFIG, RestApi.jsonParser.adapter(ServerConfig::class.java).toJson(config))
                .putExtra(EXTRA_CASE, RestApi.jsonParser.adapter(CaseResponseDTO::class.java).toJson(case))
    }
}
