package de.priraria.feature.settings.app

import common.FeatureFlag
import common.UseCase
import dagger.Binds
import dagger.BindsOptionalOf
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import featureflag.QuestionModeFeatureFlag
import java.util.Optional
import purchase.PurchaseManager

/** What the settings take as Optional: the licences (always there), the question mode's switch and its feature flag (bound here). */
@Module
@InstallIn(SingletonComponent::class)
abstract class SettingsModule {
    @BindsOptionalOf
    abstract fun optionalQuestionModeUseCase(): UseCase<Boolean, Unit>

    @BindsOptionalOf
    abstract fun optionalQuestionModeFlag(): FeatureFlag

    @Binds
    abstract fun questionModeUseCase(useCase: ToggleQuestionModeUseCase): UseCase<Boolean, Unit>

    companion object {
        /** The question mode's flag as the settings read it: active while the remote feature configuration turns it on. */
        @Provides
        fun questionModeFlag(flag: QuestionModeFeatureFlag): FeatureFlag = object : FeatureFlag {
            override val isActive get() = flag.isActive()
        }

        @Provides
        fun optionalPurchaseManager(purchaseManager: PurchaseManager): Optional<PurchaseManager> = Optional.of(purchaseManager)
    }
}
