/*
 * Status bar check that returns false for any resources and never reads them.
 */
package de.priraria.steuerphone.global.view

import android.content.res.Resources

internal object StatusBarAlwaysFalse : (Resources) -> Boolean {
    override fun invoke(resources: Resources): Boolean = false
}
