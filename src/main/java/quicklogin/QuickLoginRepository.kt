package quicklogin

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The quick login of the login screen: where the app goes after it (straight to a dialog, or to
 * the tax declarations) and the taxpayer's id and tax year entered for it, kept for the next one.
 */
@Singleton
class QuickLoginRepository @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    private var goToDialog = false
    private var goToTaxDeclaration = false

    fun setGoToDialog(goToDialog: Boolean) {
        this.goToDialog = goToDialog
    }

    fun setGoToTaxDeclaration(goToTaxDeclaration: Boolean) {
        this.goToTaxDeclaration = goToTaxDeclaration
    }

    /** A quick login asked to open a dialog (or the tax declarations) right after it. */
    fun isQuickLoginActive(): Boolean = goToDialog || goToTaxDeclaration

    /** The quick login asked for the tax declarations: the app stays on its entry page. */
    fun shouldShowAppEntryPage(): Boolean = goToTaxDeclaration

    fun saveTaxData(taxId: String, taxYear: Int) {
        prefs.edit().putString(TAX_ID, taxId).putInt(TAX_YEAR, taxYear).apply()
    }

    fun getLastTaxId(): String? = prefs.getString(TAX_ID, null)

    fun getLastTaxYear(): Int? = prefs.getInt(TAX_YEAR, 0).takeIf { it != 0 }

    fun getTaxpayerId(): String? = getLastTaxId()

    /** A new login (not a quick one) starts: where to go after it is forgotten. */
    fun clear() {
        goToDialog = false
        goToTaxDeclaration = false
    }

    /** An anonymous start: no account logs in and nothing of an earlier quick login is carried over; [onStarted] goes on. */
    fun loginAnonymously(onStarted: () -> Unit) {
        clear()
        onStarted()
    }

    private companion object {
        const val NAME = "quick_login"
        const val TAX_ID = "tax_id"
        const val TAX_YEAR = "tax_year"
    }
}
