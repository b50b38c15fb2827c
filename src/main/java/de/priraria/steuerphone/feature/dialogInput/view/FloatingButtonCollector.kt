/*
 * Updates the fragment's floating action button for each emitted NavigationRoutes value. It sets
 * visibility, then picks the icon and tint: the default pair for Hidden, the visible icon with the
 * accent colour for Active, and the idle pair for anything else. An Active value that reports
 * isShown also shows a tooltip below the button. Each value that passes the early checks also sets
 * the button's click action to open the import dialog.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import extensions.setDebouncedClickListener
import de.priraria.steuerphone.feature.dialogInput.view.NavigationRoutes.Active
import de.priraria.steuerphone.feature.dialogInput.view.NavigationRoutes.Gone
import de.priraria.steuerphone.feature.dialogInput.view.NavigationRoutes.Hidden
import resources.AttributeKeys
import design.IconKeys
import extensions.getIcon
import extensions.setVisible
import kotlinx.coroutines.flow.FlowCollector
import im.StringRes
import tooltip.TooltipHelper
import viewmodel.isNone

class FloatingButtonCollector<T>(
    private val fragment: DialogInputFragment
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The type parameter is unchecked, so a value that is not a NavigationRoutes throws
        // ClassCastException here.
        value as NavigationRoutes
        val comingFrom = fragment.comingFrom
        // Nothing on the button changes when comingFrom.isNone() holds, or when there is no
        // binding or fab.
        if (comingFrom.isNone()) return
        val binding = fragment.binding ?: return
        val fab = binding.fab ?: return
        // Only Gone hides the button, but Gone still goes on through the else branch below, so a
        // hidden button gets the idle icon and tint.
        fab.setVisible(value != Gone)
        val (icon, colorInt) = when {
            value == Hidden -> Pair(
                fragment.getIcon(IconKeys.ICON_DEFAULT),
                ContextCompat.getColor(fragment.requireContext(), AttributeKeys.COLOR_DEFAULT),
            )

            value is Active -> {
                // The tooltip is tied to the fragment's view lifecycle owner and is shown only for
                // Active values whose isShown() is true.
                if (value.isShown()) {
                    TooltipHelper.show(
                        context = fab.context,
                        anchor = fab,
                        lifecycleOwner = fragment.viewLifecycleOwner,
                        title = fragment.getString(StringRes.FAB_TOOLTIP_TITLE),
                        text = fragment.getString(StringRes.FAB_TOOLTIP_TEXT),
                        position = TooltipHelper.Position.BOTTOM,
                    )
                }
                Pair(
                    fragment.getIcon(IconKeys.ICON_VISIBLE),
                    ContextCompat.getColor(fragment.requireContext(), AttributeKeys.COLOR_ACCENT)
                )
            }

            else -> Pair(
                fragment.getIcon(IconKeys.ICON_IDLE),
                ContextCompat.getColor(fragment.requireContext(), AttributeKeys.COLOR_DEFAULT)
            )
        }
        fab.setImageDrawable(icon)
        fab.backgroundTintList = ColorStateList.valueOf(colorInt)


        // The click action is set again on every value that gets this far, whichever route it
        // carries.
        fab.setDebouncedClickListener(action = ImportDialogClickAction(fragment))

    }
}
