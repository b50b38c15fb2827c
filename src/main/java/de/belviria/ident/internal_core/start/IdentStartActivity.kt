package de.belviria.ident.internal_core.start

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import at.LocalizedStrings
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import de.belviria.ident.internal_basic.BasicIdentActivity
import de.belviria.ident.internal_core.SdkResultCodes
import de.belviria.ident.internal_core.rest.CaseResponseDTO
import de.belviria.ident.internal_core.rest.HttpException
import de.belviria.ident.internal_core.rest.IdentMethodConditionDTO
import de.belviria.ident.internal_core.rest.IdentMethodDTO
import de.belviria.ident.internal_core.rest.RestApi
import de.belviria.ident.internal_core.rest.ServerConfig
import de.belviria.ident.internal_core.rest.StatusCodeDTO
import de.belviria.ident.internal_core.util.OfflineCaseData
import de.belviria.ident.internal_eid.EidIdentActivity
import de.belviria.ident.internal_video.ui.VideoIdentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import javax.net.ssl.SSLException

/**
 * Starts an identification: loads the app config (the SDK's texts, the update and OS version it asks for), the case
 * and its ident methods, hands on to the screen of its first available method (basic, video or eID; it returns its
 * result to the host;
 * offline, to the basic coupon shown before), and ends with the result code when the case cannot be identified
 * (SDK update, OS version, unknown, done, expired or rejected, no method, connection, pinning or key errors).
 */
class IdentStartActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = RestApi.jsonParser.adapter(ServerConfig::class.java).fromJson(intent.getStringExtra(EXTRA_SERVER_CONFIG).orEmpty())
        val caseId = intent.getStringExtra(EXTRA_CASE_ID)
        if (config == null || caseId == null) return finishWith(SdkResultCodes.RESULT_TECHNICAL_ERROR)
        lifecycleScope.launch {
            when (val next = withContext(Dispatchers.IO) { checkCase(RestApi(config), config, caseId) }) {
                is SdkResultCodes -> finishWith(next)
                is Intent -> {
                    startActivity(next.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
                    finish()
                }
            }
        }
    }

    /** The result code that the case ends with, or the Intent of the screen of its first available method. */
    private fun checkCase(api: RestApi, config: ServerConfig, caseId: String): Any = try {
        val appConfig = api.getAppConfig()
        LocalizedStrings.texts = appConfig.texts
        val case: CaseResponseDTO = api.getCase(caseId)
        val methods = api.getIdentMethods(caseId)
        when {
            appConfig.forceUpdateSdk -> SdkResultCodes.ERROR_SDK_UPDATE
            Build.VERSION.SDK_INT < appConfig.minimumSupportedOsVersion -> SdkResultCodes.ERROR_OS_VERSION
            case.caseStatus?.statusCode == StatusCodeDTO.ABGESCHLOSSEN -> SdkResultCodes.ERROR_CASE_DONE
            methods.caseHasExpired || case.caseStatus?.statusCode in listOf(StatusCodeDTO.ABGEWIESEN, StatusCodeDTO.ABGELEHNT) -> SdkResultCodes.ERROR_CASE_INVALID
            else -> methods.methodList.firstOrNull { it.condition == IdentMethodConditionDTO.AVAILABLE && it.code in methodScreens }?.let { method ->
                if (method.code == IdentMethodDTO.BASIC) {
                    offlineCases.edit().putString(caseId, offlineCaseAdapter.toJson(OfflineCaseData(caseId, case))).apply()
                }
                BaseIdentActivity.intent(this, checkNotNull(methodScreens[method.code]), config, case)
            } ?: SdkResultCodes.RESULT_METHOD_NOT_AVAILABLE
        }
    } catch (e: HttpException) {
        when (e.code) {
            401, 403 -> SdkResultCodes.ERROR_WRONG_MOBILE_SDK_API_KEY
            404 -> SdkResultCodes.ERROR_CASE_NOT_FOUND
            else -> SdkResultCodes.ERROR_SERVER_CONNECTION
        }
    } catch (e: SSLException) {
        SdkResultCodes.ERROR_SSL_PINNING
    } catch (e: IOException) {
        // Offline, a case whose basic coupon was shown before shows it again from the device.
        offlineCases.getString(caseId, null)?.let { offlineCaseAdapter.fromJson(it) }?.let { stored ->
            BaseIdentActivity.intent(this, BasicIdentActivity::class.java, config, stored.case)
                .putExtras(Bundle().also { BasicIdentActivity.offlineCouponState.writer(it, true) })
        } ?: SdkResultCodes.ERROR_SERVER_CONNECTION
    }

    /** The screens of the methods this SDK runs (photo and auto ident are not in its tree). */
    private val methodScreens = mapOf(
        IdentMethodDTO.BASIC to BasicIdentActivity::class.java,
        IdentMethodDTO.VIDEO to VideoIdentActivity::class.java,
        IdentMethodDTO.EID to EidIdentActivity::class.java,
    )

    private val offlineCases by lazy { getSharedPreferences("ident_offline_cases", MODE_PRIVATE) }
    private val offlineCaseAdapter = RestApi.jsonParser.adapter(OfflineCaseData::class.java)

    private fun finishWith(result: SdkResultCodes) {
        setResult(result.resultCode)
        finish()
    }

    companion object {
        private const val EXTRA_SERVER_CONFIG = "server_config"
        private const val EXTRA_CASE_ID = "case_id"

        internal fun intent(context: Context, config: ServerConfig, caseId: String): Intent =
            Intent(context, IdentStartActivity::class.java)
                .putExtra(EXTRA_SERVER_CONFIG, RestApi.jsonParser.adapter(ServerConfig::class.java).toJson(config))
                .putExtra(EXTRA_CASE_ID, caseId)
    }
}
