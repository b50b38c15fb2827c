package taxdeclaration

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import de.priraria.steuerphone.feature.dialogOverview.model.LastDialogPreferences

/** The last opened dialog of each declaration, stored in the app's preferences. */
@Module
@InstallIn(SingletonComponent::class)
object LastDialogPreferencesModule {
    @Provides
    fun lastDialogPreferences(@ApplicationContext context: Context): LastDialogPreferences = LastDialogPreferences(context)
}
