package de.priraria.feature.settings.app

import common.FeatureFlag
import common.UseCase
import dagger.BindsOptionalOf
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.Optional
import purchase.PurchaseManager

/** What the settings take as Optional: the licences (always there), the question mode (present where the app binds it). */
@Module
@InstallIn(SingletonComponent::class)
abstract class SettingsModule {
    @BindsOptionalOf
    abstract fun optionalQuestionModeUseCase(): UseCase<Boolean, Unit>

    @BindsOptionalOf
    abstract fun optionalQuestionModeFlag(): FeatureFlag

    companion object {
        @Provides
        fun optionalPurchaseManager(purchaseManager: PurchaseManager): Optional<PurchaseManager> = Optional.of(purchaseManager)
    }
}
