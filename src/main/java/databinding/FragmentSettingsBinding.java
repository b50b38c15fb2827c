/*
 * Binds the fragment_settings layout to twenty-six typed fields plus its LinearLayout root:
 * images, texts, switches and the LinearLayouts that group them. inflate builds the view tree and
 * hands its root to bind, which checks the ids one by one in a fixed order. bind either builds a
 * binding with every field non-null or throws a NullPointerException naming the first id it could
 * not resolve. Nothing is optional: each of the ids must exist under the root, or bind fails.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import de.priraria.steuerphone.R;

/**
 * Holds the views of fragment_settings.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * settingLogo is the first lookup in bind, so a root lacking every id reports this one.
   */
  @NonNull
  public final ImageView settingLogo;

  @NonNull
  public final TextView settingAccountHeadlineInfo;

  @NonNull
  public final TextView settingsEditBuhlAccountText;

  @NonNull
  public final TextView settingsDeleteBuhlAccountText;

  /**
   * Container fields are typed LinearLayout, so the views under these ids must stay LinearLayouts;
   * a change to another ViewGroup type makes bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayout purchaseContainer;

  @NonNull
  public final LinearLayout settingsBoxContainer;

  @NonNull
  public final LinearLayout settingsBiometricContainer;

  @NonNull
  public final SwitchCompat biometricSwitch;

  @NonNull
  public final LinearLayout settingsQuestionModeRow;

  @NonNull
  public final SwitchCompat fourthSwitch;

  @NonNull
  public final SwitchCompat secondSwitch;

  @NonNull
  public final SwitchCompat thirdSwitch;

  @NonNull
  public final SwitchCompat fifthSwitch;

  @NonNull
  public final LinearLayout settingsComplianceContainer;

  @NonNull
  public final TextView settingSupport;

  @NonNull
  public final TextView settingPrivacy;

  @NonNull
  public final TextView settingProgramScope;

  @NonNull
  public final TextView settingTermsOfUse;

  @NonNull
  public final TextView settingsLogout;

  /**
   * bind treats these like any other field, so the debug and release containers both have to exist
   * in the layout for a binding to be built.
   */
  @NonNull
  public final LinearLayout settingsDebugContainer;

  @NonNull
  public final LinearLayout settingsDebugOptions;

  @NonNull
  public final LinearLayout settingsReleaseContainer;

  @NonNull
  public final TextView settingsBuildText;

  @NonNull
  public final TextView settingsVersionText;

  @NonNull
  public final TextView settingsLinkText;

  @NonNull
  public final TextView settingsVersionNumber;

  /**
   * Takes the root followed by the fields in declaration order, and the call in bind must pass
   * them in that same order. Many neighbouring parameters share a type, so a swap would still
   * compile but attach views to the wrong fields.
   */
  private FragmentSettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView settingLogo, @NonNull TextView settingAccountHeadlineInfo, @NonNull TextView settingsEditBuhlAccountText, @NonNull TextView settingsDeleteBuhlAccountText, @NonNull LinearLayout purchaseContainer, @NonNull LinearLayout settingsBoxContainer, @NonNull LinearLayout settingsBiometricContainer, @NonNull SwitchCompat biometricSwitch, @NonNull LinearLayout settingsQuestionModeRow, @NonNull SwitchCompat fourthSwitch, @NonNull SwitchCompat secondSwitch, @NonNull SwitchCompat thirdSwitch, @NonNull SwitchCompat fifthSwitch, @NonNull LinearLayout settingsComplianceContainer, @NonNull TextView settingSupport, @NonNull TextView settingPrivacy, @NonNull TextView settingProgramScope, @NonNull TextView settingTermsOfUse, @NonNull TextView settingsLogout, @NonNull LinearLayout settingsDebugContainer, @NonNull LinearLayout settingsDebugOptions, @NonNull LinearLayout settingsReleaseContainer, @NonNull TextView settingsBuildText, @NonNull TextView settingsVersionText, @NonNull TextView settingsLinkText, @NonNull TextView settingsVersionNumber) {
    this.rootView = rootView;
    this.settingLogo = settingLogo;
    this.settingAccountHeadlineInfo = settingAccountHeadlineInfo;
    this.settingsEditBuhlAccountText = settingsEditBuhlAccountText;
    this.settingsDeleteBuhlAccountText = settingsDeleteBuhlAccountText;
    this.purchaseContainer = purchaseContainer;
    this.settingsBoxContainer = settingsBoxContainer;
    this.settingsBiometricContainer = settingsBiometricContainer;
    this.biometricSwitch = biometricSwitch;
    this.settingsQuestionModeRow = settingsQuestionModeRow;
    this.fourthSwitch = fourthSwitch;
    this.secondSwitch = secondSwitch;
    this.thirdSwitch = thirdSwitch;
    this.fifthSwitch = fifthSwitch;
    this.settingsComplianceContainer = settingsComplianceContainer;
    this.settingSupport = settingSupport;
    this.settingPrivacy = settingPrivacy;
    this.settingProgramScope = settingProgramScope;
    this.settingTermsOfUse = settingTermsOfUse;
    this.settingsLogout = settingsLogout;
    this.settingsDebugContainer = settingsDebugContainer;
    this.settingsDebugOptions = settingsDebugOptions;
    this.settingsReleaseContainer = settingsReleaseContainer;
    this.settingsBuildText = settingsBuildText;
    this.settingsVersionText = settingsVersionText;
    this.settingsLinkText = settingsLinkText;
    this.settingsVersionNumber = settingsVersionNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller owns placing the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches itself; the parent is passed only for layout params, and a true
    // flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // id holds the id being looked up. When a lookup returns null, the break leaves the labeled
    // block with id still set to it, and the code after the block turns it into the error message.
    int id;
    missingId: {
      id = R.id.settingLogo;
      // findViewById checks the root and its descendants and returns the first match. The cast to
      // each declared type happens on assignment, so a wrong widget type throws ClassCastException
      // instead of producing null.
      ImageView settingLogo = rootView.findViewById(id);
      if (settingLogo == null) {
        break missingId;
      }

      id = R.id.settingAccountHeadlineInfo;
      TextView settingAccountHeadlineInfo = rootView.findViewById(id);
      if (settingAccountHeadlineInfo == null) {
        break missingId;
      }

      id = R.id.settingsEditBuhlAccountText;
      TextView settingsEditBuhlAccountText = rootView.findViewById(id);
      if (settingsEditBuhlAccountText == null) {
        break missingId;
      }

      id = R.id.settingsDeleteBuhlAccountText;
      TextView settingsDeleteBuhlAccountText = rootView.findViewById(id);
      if (settingsDeleteBuhlAccountText == null) {
        break missingId;
      }

      id = R.id.purchaseContainer;
      LinearLayout purchaseContainer = rootView.findViewById(id);
      if (purchaseContainer == null) {
        break missingId;
      }

      id = R.id.settingsBoxContainer;
      LinearLayout settingsBoxContainer = rootView.findViewById(id);
      if (settingsBoxContainer == null) {
        break missingId;
      }

      id = R.id.settingsBiometricContainer;
      LinearLayout settingsBiometricContainer = rootView.findViewById(id);
      if (settingsBiometricContainer == null) {
        break missingId;
      }

      // biometricSwitch is checked right after its container; since lookups stop at the first
      // null, the container is the one reported if both are missing.
      id = R.id.biometricSwitch;
      SwitchCompat biometricSwitch = rootView.findViewById(id);
      if (biometricSwitch == null) {
        break missingId;
      }

      id = R.id.settingsQuestionModeRow;
      LinearLayout settingsQuestionModeRow = rootView.findViewById(id);
      if (settingsQuestionModeRow == null) {
        break missingId;
      }

      // fourthSwitch is looked up before secondSwitch, thirdSwitch and fifthSwitch, so when
      // several switches are absent the message names fourthSwitch.
      id = R.id.fourthSwitch;
      SwitchCompat fourthSwitch = rootView.findViewById(id);
      if (fourthSwitch == null) {
        break missingId;
      }

      id = R.id.secondSwitch;
      SwitchCompat secondSwitch = rootView.findViewById(id);
      if (secondSwitch == null) {
        break missingId;
      }

      id = R.id.thirdSwitch;
      SwitchCompat thirdSwitch = rootView.findViewById(id);
      if (thirdSwitch == null) {
        break missingId;
      }

      id = R.id.fifthSwitch;
      SwitchCompat fifthSwitch = rootView.findViewById(id);
      if (fifthSwitch == null) {
        break missingId;
      }

      id = R.id.settingsComplianceContainer;
      LinearLayout settingsComplianceContainer = rootView.findViewById(id);
      if (settingsComplianceContainer == null) {
        break missingId;
      }

      id = R.id.settingSupport;
      TextView settingSupport = rootView.findViewById(id);
      if (settingSupport == null) {
        break missingId;
      }

      id = R.id.settingPrivacy;
      TextView settingPrivacy = rootView.findViewById(id);
      if (settingPrivacy == null) {
        break missingId;
      }

      id = R.id.settingProgramScope;
      TextView settingProgramScope = rootView.findViewById(id);
      if (settingProgramScope == null) {
        break missingId;
      }

      id = R.id.settingTermsOfUse;
      TextView settingTermsOfUse = rootView.findViewById(id);
      if (settingTermsOfUse == null) {
        break missingId;
      }

      id = R.id.settingsLogout;
      TextView settingsLogout = rootView.findViewById(id);
      if (settingsLogout == null) {
        break missingId;
      }

      id = R.id.settingsDebugContainer;
      LinearLayout settingsDebugContainer = rootView.findViewById(id);
      if (settingsDebugContainer == null) {
        break missingId;
      }

      id = R.id.settingsDebugOptions;
      LinearLayout settingsDebugOptions = rootView.findViewById(id);
      if (settingsDebugOptions == null) {
        break missingId;
      }

      // Looked up after both debug LinearLayouts; as with every step, the order only decides which
      // missing id gets reported.
      id = R.id.settingsReleaseContainer;
      LinearLayout settingsReleaseContainer = rootView.findViewById(id);
      if (settingsReleaseContainer == null) {
        break missingId;
      }

      id = R.id.settingsBuildText;
      TextView settingsBuildText = rootView.findViewById(id);
      if (settingsBuildText == null) {
        break missingId;
      }

      id = R.id.settingsVersionText;
      TextView settingsVersionText = rootView.findViewById(id);
      if (settingsVersionText == null) {
        break missingId;
      }

      id = R.id.settingsLinkText;
      TextView settingsLinkText = rootView.findViewById(id);
      if (settingsLinkText == null) {
        break missingId;
      }

      // The last lookup; getting past it means all twenty-six views were found.
      id = R.id.settingsVersionNumber;
      TextView settingsVersionNumber = rootView.findViewById(id);
      if (settingsVersionNumber == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which is why the switches appear as
      // fourth, second, third, fifth. The cast requires a LinearLayout root.
      return new FragmentSettingsBinding((LinearLayout) rootView, settingLogo, settingAccountHeadlineInfo, settingsEditBuhlAccountText, settingsDeleteBuhlAccountText, purchaseContainer, settingsBoxContainer, settingsBiometricContainer, biometricSwitch, settingsQuestionModeRow, fourthSwitch, secondSwitch, thirdSwitch, fifthSwitch, settingsComplianceContainer, settingSupport, settingPrivacy, settingProgramScope, settingTermsOfUse, settingsLogout, settingsDebugContainer, settingsDebugOptions, settingsReleaseContainer, settingsBuildText, settingsVersionText, settingsLinkText, settingsVersionNumber);
    }
    // The name comes back in package:type/entry form, so a missing settingsLogout gives a message
    // ending in id/settingsLogout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
