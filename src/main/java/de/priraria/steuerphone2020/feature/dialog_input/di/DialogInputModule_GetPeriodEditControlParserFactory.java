/*
 * Supplies a BaseControlParser<PeriodEditModel> by passing an ITaxDeclarationStateRepository, read
 * from its provider at each get(), to DialogInputModule.getPeriodEditControlParser. Its input is a
 * repository rather than a string resource or another parser. If the module's result is null, a
 * NullPointerException is thrown.
 */
package de.priraria.steuerphone2020.feature.dialog_input.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PeriodEditModel;
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.BaseControlParser;
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository;

import javax.inject.Provider;

public final class DialogInputModule_GetPeriodEditControlParserFactory implements Factory<BaseControlParser<PeriodEditModel>> {
  private final DialogInputModule module;

  /**
   * Resolved only inside get(), so building the factory does not need the repository to be
   * available yet.
   */
  private final Provider<ITaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider;

  public DialogInputModule_GetPeriodEditControlParserFactory(DialogInputModule module,
      Provider<ITaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider) {
    this.module = module;
    this.taxDeclarationStateRepositoryProvider = taxDeclarationStateRepositoryProvider;
  }

  @Override
  public BaseControlParser<PeriodEditModel> get() {
    return getPeriodEditControlParser(module, taxDeclarationStateRepositoryProvider.get());
  }

  public static DialogInputModule_GetPeriodEditControlParserFactory create(
      DialogInputModule module,
      Provider<ITaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider) {
    return new DialogInputModule_GetPeriodEditControlParserFactory(module, taxDeclarationStateRepositoryProvider);
  }

  /**
   * Direct route to the module method for a caller already holding the repository, with the same
   * null check as get().
   */
  public static BaseControlParser<PeriodEditModel> getPeriodEditControlParser(
      DialogInputModule instance,
      ITaxDeclarationStateRepository taxDeclarationStateRepository) {
    return Preconditions.checkNotNull(instance.getPeriodEditControlParser(taxDeclarationStateRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
