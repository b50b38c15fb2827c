/*
 * Locates the many controls of the debug_settings layout in one pass and keeps them as typed
 * fields, so callers reach each widget without further lookups. inflate creates the view tree and
 * passes its root to bind, which checks each required id in a fixed sequence. The first absent
 * view aborts the whole binding with an exception naming that id. Only when every lookup succeeds
 * are the views handed to the private constructor, which stores them unchanged in final fields, so
 * a binding keeps referring to the views of the tree it was built from.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.appcompat.widget.AppCompatSpinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import de.priraria.steuerphone.R;
import loginui.PasswordInputView;

/**
 * Holds the views of debug_settings.
 */
public final class DebugSettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind fills it by casting the view it receives, so a
   * root of another class throws ClassCastException at the constructor call, after every lookup
   * has passed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView serverSettingsBackButton;

  @NonNull
  public final Button serverSettingsSaveButton;

  @NonNull
  public final TextView infoText;

  /**
   * Declared with the app's own PasswordInputView type; the assignment from findViewById in bind
   * checks that type, so a view with this id of another class fails with ClassCastException
   * instead of the missing-view error.
   */
  @NonNull
  public final PasswordInputView passwordInput;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final ProgressBar loadingView;

  /**
   * Like the other spinners here, typed as AppCompatSpinner, so the view under this id must be
   * that class or a subclass of it for bind's assignment to succeed.
   */
  @NonNull
  public final AppCompatSpinner serverSettingsSpinner;

  @NonNull
  public final TextView serverDescription;

  @NonNull
  public final AppCompatSpinner lightServerSettingsSpinner;

  @NonNull
  public final TextView postIdentLabel;

  @NonNull
  public final AppCompatSpinner postIdentSpinner;

  /**
   * The scheme and host fields are plain EditText views; the binding reads nothing from them and
   * leaves all text handling to callers.
   */
  @NonNull
  public final EditText editTextServerScheme;

  @NonNull
  public final EditText editTextServerHost;

  @NonNull
  public final AppCompatSpinner cameraApiMode;

  @NonNull
  public final TextView deviceToken;

  @NonNull
  public final TextView pushToken;

  @NonNull
  public final TextView deviceInfo;

  @NonNull
  public final Button openEventLog;

  /**
   * Every field from here through flagToggle is a SwitchCompat, logEnabledToggle and flagToggle
   * included despite their different naming.
   */
  @NonNull
  public final SwitchCompat forceUpdateSwitch;

  @NonNull
  public final SwitchCompat crashReportingSwitch;

  @NonNull
  public final SwitchCompat logEnabledToggle;

  @NonNull
  public final SwitchCompat ignoreFilingPlausisSwitch;

  @NonNull
  public final SwitchCompat reviewPromptSwitch;

  @NonNull
  public final SwitchCompat analyticsSwitch;

  @NonNull
  public final SwitchCompat mockDataSwitch;

  @NonNull
  public final SwitchCompat sessionTimeoutSwitch;

  @NonNull
  public final SwitchCompat strictModeSwitch;

  @NonNull
  public final SwitchCompat networkLoggingSwitch;

  @NonNull
  public final SwitchCompat remoteConfigSwitch;

  @NonNull
  public final SwitchCompat tutorialSwitch;

  @NonNull
  public final SwitchCompat demoModeSwitch;

  @NonNull
  public final SwitchCompat newDesignSwitch;

  @NonNull
  public final SwitchCompat onboardingSwitch;

  @NonNull
  public final SwitchCompat flagToggle;

  /**
   * A ComposeView hosts Compose content inside this view-based layout; the binding only locates it
   * and sets no content on it.
   */
  @NonNull
  public final ComposeView composeFlags;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final Button clearFeedbackButton;

  /**
   * Private, so instances come only from bind, which has already confirmed that every argument is
   * present; the constructor itself checks nothing and just stores the references.
   */
  private DebugSettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView serverSettingsBackButton, @NonNull Button serverSettingsSaveButton, @NonNull TextView infoText, @NonNull PasswordInputView passwordInput, @NonNull Button cancelButton, @NonNull Button submitButton, @NonNull ProgressBar loadingView, @NonNull AppCompatSpinner serverSettingsSpinner, @NonNull TextView serverDescription, @NonNull AppCompatSpinner lightServerSettingsSpinner, @NonNull TextView postIdentLabel, @NonNull AppCompatSpinner postIdentSpinner, @NonNull EditText editTextServerScheme, @NonNull EditText editTextServerHost, @NonNull AppCompatSpinner cameraApiMode, @NonNull TextView deviceToken, @NonNull TextView pushToken, @NonNull TextView deviceInfo, @NonNull Button openEventLog, @NonNull SwitchCompat forceUpdateSwitch, @NonNull SwitchCompat crashReportingSwitch, @NonNull SwitchCompat logEnabledToggle, @NonNull SwitchCompat ignoreFilingPlausisSwitch, @NonNull SwitchCompat reviewPromptSwitch, @NonNull SwitchCompat analyticsSwitch, @NonNull SwitchCompat mockDataSwitch, @NonNull SwitchCompat sessionTimeoutSwitch, @NonNull SwitchCompat strictModeSwitch, @NonNull SwitchCompat networkLoggingSwitch, @NonNull SwitchCompat remoteConfigSwitch, @NonNull SwitchCompat tutorialSwitch, @NonNull SwitchCompat demoModeSwitch, @NonNull SwitchCompat newDesignSwitch, @NonNull SwitchCompat onboardingSwitch, @NonNull SwitchCompat flagToggle, @NonNull ComposeView composeFlags, @NonNull Button resetButton, @NonNull Button clearFeedbackButton) {
    this.rootView = rootView;
    this.serverSettingsBackButton = serverSettingsBackButton;
    this.serverSettingsSaveButton = serverSettingsSaveButton;
    this.infoText = infoText;
    this.passwordInput = passwordInput;
    this.cancelButton = cancelButton;
    this.submitButton = submitButton;
    this.loadingView = loadingView;
    this.serverSettingsSpinner = serverSettingsSpinner;
    this.serverDescription = serverDescription;
    this.lightServerSettingsSpinner = lightServerSettingsSpinner;
    this.postIdentLabel = postIdentLabel;
    this.postIdentSpinner = postIdentSpinner;
    this.editTextServerScheme = editTextServerScheme;
    this.editTextServerHost = editTextServerHost;
    this.cameraApiMode = cameraApiMode;
    this.deviceToken = deviceToken;
    this.pushToken = pushToken;
    this.deviceInfo = deviceInfo;
    this.openEventLog = openEventLog;
    this.forceUpdateSwitch = forceUpdateSwitch;
    this.crashReportingSwitch = crashReportingSwitch;
    this.logEnabledToggle = logEnabledToggle;
    this.ignoreFilingPlausisSwitch = ignoreFilingPlausisSwitch;
    this.reviewPromptSwitch = reviewPromptSwitch;
    this.analyticsSwitch = analyticsSwitch;
    this.mockDataSwitch = mockDataSwitch;
    this.sessionTimeoutSwitch = sessionTimeoutSwitch;
    this.strictModeSwitch = strictModeSwitch;
    this.networkLoggingSwitch = networkLoggingSwitch;
    this.remoteConfigSwitch = remoteConfigSwitch;
    this.tutorialSwitch = tutorialSwitch;
    this.demoModeSwitch = demoModeSwitch;
    this.newDesignSwitch = newDesignSwitch;
    this.onboardingSwitch = onboardingSwitch;
    this.flagToggle = flagToggle;
    this.composeFlags = composeFlags;
    this.resetButton = resetButton;
    this.clearFeedbackButton = clearFeedbackButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view originally given to bind, so after inflate it is the freshly inflated root
    // and after a direct bind it is the caller's own view.
    return rootView;
  }

  @NonNull
  public static DebugSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params for the root, and
    // nothing is attached, so the caller must add getRoot to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because the inflater would otherwise return parent rather than the
    // layout's root, and bind must receive the root.
    View root = inflater.inflate(R.layout.debug_settings, parent, false);
    if (attachToParent) {
      // Attaching happens only after inflation; a true flag with a null parent throws
      // NullPointerException here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugSettingsBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block: each failed lookup breaks out to the error code below and skips the
    // constructor call, so no partly filled binding is returned.
    missingId: {
      // Lookups run in this order, so when several views are absent only the first of them in this
      // sequence is reported; the ones after it are not checked at all.
      id = R.id.serverSettingsBackButton;
      ImageView serverSettingsBackButton = rootView.findViewById(id);
      if (serverSettingsBackButton == null) {
        break missingId;
      }

      id = R.id.serverSettingsSaveButton;
      Button serverSettingsSaveButton = rootView.findViewById(id);
      if (serverSettingsSaveButton == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = rootView.findViewById(id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      PasswordInputView passwordInput = rootView.findViewById(id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      // The progress bar is required like every other view; this method has no optional lookup, so
      // the layout must contain each id listed here.
      id = R.id.loadingView;
      ProgressBar loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.serverSettingsSpinner;
      AppCompatSpinner serverSettingsSpinner = rootView.findViewById(id);
      if (serverSettingsSpinner == null) {
        break missingId;
      }

      id = R.id.serverDescription;
      TextView serverDescription = rootView.findViewById(id);
      if (serverDescription == null) {
        break missingId;
      }

      id = R.id.lightServerSettingsSpinner;
      AppCompatSpinner lightServerSettingsSpinner = rootView.findViewById(id);
      if (lightServerSettingsSpinner == null) {
        break missingId;
      }

      id = R.id.postIdentLabel;
      TextView postIdentLabel = rootView.findViewById(id);
      if (postIdentLabel == null) {
        break missingId;
      }

      id = R.id.postIdentSpinner;
      AppCompatSpinner postIdentSpinner = rootView.findViewById(id);
      if (postIdentSpinner == null) {
        break missingId;
      }

      id = R.id.editTextServerScheme;
      EditText editTextServerScheme = rootView.findViewById(id);
      if (editTextServerScheme == null) {
        break missingId;
      }

      id = R.id.editTextServerHost;
      EditText editTextServerHost = rootView.findViewById(id);
      if (editTextServerHost == null) {
        break missingId;
      }

      id = R.id.cameraApiMode;
      AppCompatSpinner cameraApiMode = rootView.findViewById(id);
      if (cameraApiMode == null) {
        break missingId;
      }

      id = R.id.deviceToken;
      TextView deviceToken = rootView.findViewById(id);
      if (deviceToken == null) {
        break missingId;
      }

      id = R.id.pushToken;
      TextView pushToken = rootView.findViewById(id);
      if (pushToken == null) {
        break missingId;
      }

      id = R.id.deviceInfo;
      TextView deviceInfo = rootView.findViewById(id);
      if (deviceInfo == null) {
        break missingId;
      }

      id = R.id.openEventLog;
      Button openEventLog = rootView.findViewById(id);
      if (openEventLog == null) {
        break missingId;
      }

      id = R.id.forceUpdateSwitch;
      SwitchCompat forceUpdateSwitch = rootView.findViewById(id);
      if (forceUpdateSwitch == null) {
        break missingId;
      }

      id = R.id.crashReportingSwitch;
      SwitchCompat crashReportingSwitch = rootView.findViewById(id);
      if (crashReportingSwitch == null) {
        break missingId;
      }

      id = R.id.logEnabledToggle;
      SwitchCompat logEnabledToggle = rootView.findViewById(id);
      if (logEnabledToggle == null) {
        break missingId;
      }

      id = R.id.ignoreFilingPlausisSwitch;
      SwitchCompat ignoreFilingPlausisSwitch = rootView.findViewById(id);
      if (ignoreFilingPlausisSwitch == null) {
        break missingId;
      }

      id = R.id.reviewPromptSwitch;
      SwitchCompat reviewPromptSwitch = rootView.findViewById(id);
      if (reviewPromptSwitch == null) {
        break missingId;
      }

      id = R.id.analyticsSwitch;
      SwitchCompat analyticsSwitch = rootView.findViewById(id);
      if (analyticsSwitch == null) {
        break missingId;
      }

      id = R.id.mockDataSwitch;
      SwitchCompat mockDataSwitch = rootView.findViewById(id);
      if (mockDataSwitch == null) {
        break missingId;
      }

      id = R.id.sessionTimeoutSwitch;
      SwitchCompat sessionTimeoutSwitch = rootView.findViewById(id);
      if (sessionTimeoutSwitch == null) {
        break missingId;
      }

      id = R.id.strictModeSwitch;
      SwitchCompat strictModeSwitch = rootView.findViewById(id);
      if (strictModeSwitch == null) {
        break missingId;
      }

      id = R.id.networkLoggingSwitch;
      SwitchCompat networkLoggingSwitch = rootView.findViewById(id);
      if (networkLoggingSwitch == null) {
        break missingId;
      }

      id = R.id.remoteConfigSwitch;
      SwitchCompat remoteConfigSwitch = rootView.findViewById(id);
      if (remoteConfigSwitch == null) {
        break missingId;
      }

      id = R.id.tutorialSwitch;
      SwitchCompat tutorialSwitch = rootView.findViewById(id);
      if (tutorialSwitch == null) {
        break missingId;
      }

      id = R.id.demoModeSwitch;
      SwitchCompat demoModeSwitch = rootView.findViewById(id);
      if (demoModeSwitch == null) {
        break missingId;
      }

      id = R.id.newDesignSwitch;
      SwitchCompat newDesignSwitch = rootView.findViewById(id);
      if (newDesignSwitch == null) {
        break missingId;
      }

      id = R.id.onboardingSwitch;
      SwitchCompat onboardingSwitch = rootView.findViewById(id);
      if (onboardingSwitch == null) {
        break missingId;
      }

      id = R.id.flagToggle;
      SwitchCompat flagToggle = rootView.findViewById(id);
      if (flagToggle == null) {
        break missingId;
      }

      // findViewById searches the whole subtree under rootView, including rootView itself, so
      // composeFlags and the other views may sit at any depth in the layout.
      id = R.id.composeFlags;
      ComposeView composeFlags = rootView.findViewById(id);
      if (composeFlags == null) {
        break missingId;
      }

      id = R.id.resetButton;
      Button resetButton = rootView.findViewById(id);
      if (resetButton == null) {
        break missingId;
      }

      // Last lookup; getting past it means every required view was found and the constructor call
      // below is reached.
      id = R.id.clearFeedbackButton;
      Button clearFeedbackButton = rootView.findViewById(id);
      if (clearFeedbackButton == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters exactly: many arguments share a
      // type (Button, TextView, SwitchCompat, AppCompatSpinner), so swapping two still compiles
      // but leaves fields pointing at the wrong views.
      return new DebugSettingsBinding((LinearLayout) rootView, serverSettingsBackButton, serverSettingsSaveButton, infoText, passwordInput, cancelButton, submitButton, loadingView, serverSettingsSpinner, serverDescription, lightServerSettingsSpinner, postIdentLabel, postIdentSpinner, editTextServerScheme, editTextServerHost, cameraApiMode, deviceToken, pushToken, deviceInfo, openEventLog, forceUpdateSwitch, crashReportingSwitch, logEnabledToggle, ignoreFilingPlausisSwitch, reviewPromptSwitch, analyticsSwitch, mockDataSwitch, sessionTimeoutSwitch, strictModeSwitch, networkLoggingSwitch, remoteConfigSwitch, tutorialSwitch, demoModeSwitch, newDesignSwitch, onboardingSwitch, flagToggle, composeFlags, resetButton, clearFeedbackButton);
    }
    // Reached only through a break; getResourceName maps the int still held in id to its full
    // resource name, for example one ending in id/pushToken when pushToken was the first view
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name rather than the raw int, so the missing view can be
    // identified from a log without looking the number up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
