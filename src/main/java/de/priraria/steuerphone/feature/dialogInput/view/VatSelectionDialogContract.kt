package de.priraria.steuerphone.feature.dialogInput.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import de.priraria.steuerphone.R

/** The VAT rates a receipt entry can be given, the one it has, and who asks (the filter the choice is for). */
data class VatSelectionMenuInputModel(
    val comingFromFilter: String,
    val vats: List<String>,
    val currentVat: String?,
)

/** Opens the VAT selection for a receipt entry; its result is the chosen rate, null when none was chosen. */
class VatSelectionDialogContract : ActivityResultContract<VatSelectionMenuInputModel, String?>() {

    override fun createIntent(context: Context, input: VatSelectionMenuInputModel): Intent =
        Intent(context, VatSelectionActivity::class.java)
            .putExtra(VatSelectionActivity.FILTER, input.comingFromFilter)
            .putStringArrayListExtra(VatSelectionActivity.VATS, ArrayList(input.vats))
            .putExtra(VatSelectionActivity.CURRENT, input.currentVat)

    override fun parseResult(resultCode: Int, intent: Intent?): String? =
        intent?.getStringExtra(VatSelectionActivity.CURRENT).takeIf { resultCode == Activity.RESULT_OK }
}

/** The VAT selection: a single choice of the given rates; picking one returns it, cancelling returns nothing. */
class VatSelectionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val vats = intent.getStringArrayListExtra(VATS).orEmpty()
        AlertDialog.Builder(this)
            .setTitle(R.string.euro_vat_title)
            .setSingleChoiceItems(vats.map { getString(R.string.euro_vat_rate, it) }.toTypedArray(),
                vats.indexOf(intent.getStringExtra(CURRENT))) { _, which ->
                setResult(RESULT_OK, Intent().putExtra(CURRENT, vats[which]))
                finish()
            }
            .setOnCancelListener { finish() }
            .show()
    }

    companion object {
        const val FILTER = "comingFromFilter"
        const val VATS = "vats"
        const val CURRENT = "currentVat"
    }
}
