package de.priraria.feature.support.submitTaxDeclaration.ui

import android.view.View
import de.priraria.feature.base.BaseActivity

/** The base of the screen that sends a tax declaration: the view its messages are anchored to. */
abstract class SubmitTaxDeclarationBaseActivity : BaseActivity() {

    abstract val anchorView: View?
}
