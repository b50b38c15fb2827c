/*
 * Declares the single call through which a component injects a CheckAssessmentFragment.
 */
package de.priraria.steuerphone.feature.filing.checkAssessmentType.view;

public interface CheckAssessmentFragment_GeneratedInjector {
  void injectCheckAssessmentFragment(CheckAssessmentFragment checkAssessmentFragment);
}
