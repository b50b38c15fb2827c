/*
 * Holds the views of layout_popup_ast_code: a LinearLayout root with three edit fields and four
 * text views (error, explanation, label, title). Both inflate overloads lead to bind, which finds
 * the seven views by id one after another and throws naming the first absent. The holder is built
 * only after every view is found, so none of its fields is null.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

/**
 * Data Binding for R.layout.layout_popup_ast_code.
 */
public final class LayoutPopupAstCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText editTextPopupDialogAstCodeField1;

  @NonNull
  public final AppCompatEditText editTextPopupDialogAstCodeField2;

  @NonNull
  public final AppCompatEditText editTextPopupDialogAstCodeField3;

  @NonNull
  public final AppCompatTextView textViewPopupDialogAstCodeError;

  @NonNull
  public final AppCompatTextView textViewPopupDialogAstCodeExplanation;

  @NonNull
  public final AppCompatTextView textViewPopupDialogAstCodeLabel;

  @NonNull
  public final AppCompatTextView textviewAstCodePopupTitle;

  /**
   * The three AppCompatEditText and four AppCompatTextView parameters share types, so the compiler
   * cannot catch two swapped arguments of the same kind. The call at the end of bind must keep
   * this exact order.
   */
  private LayoutPopupAstCodeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText editTextPopupDialogAstCodeField1,
      @NonNull AppCompatEditText editTextPopupDialogAstCodeField2,
      @NonNull AppCompatEditText editTextPopupDialogAstCodeField3,
      @NonNull AppCompatTextView textViewPopupDialogAstCodeError,
      @NonNull AppCompatTextView textViewPopupDialogAstCodeExplanation,
      @NonNull AppCompatTextView textViewPopupDialogAstCodeLabel,
      @NonNull AppCompatTextView textviewAstCodePopupTitle) {
    this.rootView = rootView;
    this.editTextPopupDialogAstCodeField1 = editTextPopupDialogAstCodeField1;
    this.editTextPopupDialogAstCodeField2 = editTextPopupDialogAstCodeField2;
    this.editTextPopupDialogAstCodeField3 = editTextPopupDialogAstCodeField3;
    this.textViewPopupDialogAstCodeError = textViewPopupDialogAstCodeError;
    this.textViewPopupDialogAstCodeExplanation = textViewPopupDialogAstCodeExplanation;
    this.textViewPopupDialogAstCodeLabel = textViewPopupDialogAstCodeLabel;
    this.textviewAstCodePopupTitle = textviewAstCodePopupTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupAstCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is given, so the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupAstCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. The attach happens in the addView below, which needs a
    // non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.layout_popup_ast_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupAstCodeBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with the id of that view for the error below.
    int id;
    missingId: {
      // id is set before each lookup, so on a break it holds the view just tried. With field2 and
      // the error text view both missing, the message names field2 only.
      id = R.id.edit_text_popup_dialog_ast_code_field1;
      AppCompatEditText editTextPopupDialogAstCodeField1 = rootView.findViewById(id);
      if (editTextPopupDialogAstCodeField1 == null) {
        break missingId;
      }

      id = R.id.edit_text_popup_dialog_ast_code_field2;
      AppCompatEditText editTextPopupDialogAstCodeField2 = rootView.findViewById(id);
      if (editTextPopupDialogAstCodeField2 == null) {
        break missingId;
      }

      id = R.id.edit_text_popup_dialog_ast_code_field3;
      AppCompatEditText editTextPopupDialogAstCodeField3 = rootView.findViewById(id);
      if (editTextPopupDialogAstCodeField3 == null) {
        break missingId;
      }

      // The four text view lookups follow the three fields. Their order decides which id is
      // reported when several are missing.
      id = R.id.text_view_popup_dialog_ast_code_error;
      AppCompatTextView textViewPopupDialogAstCodeError = rootView.findViewById(id);
      if (textViewPopupDialogAstCodeError == null) {
        break missingId;
      }

      id = R.id.text_view_popup_dialog_ast_code_explanation;
      AppCompatTextView textViewPopupDialogAstCodeExplanation = rootView.findViewById(id);
      if (textViewPopupDialogAstCodeExplanation == null) {
        break missingId;
      }

      id = R.id.text_view_popup_dialog_ast_code_label;
      AppCompatTextView textViewPopupDialogAstCodeLabel = rootView.findViewById(id);
      if (textViewPopupDialogAstCodeLabel == null) {
        break missingId;
      }

      id = R.id.textview_ast_code_popup_title;
      AppCompatTextView textviewAstCodePopupTitle = rootView.findViewById(id);
      if (textviewAstCodePopupTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout runs last, after all seven views are found. A root of another
      // type throws ClassCastException instead of the missing-view error.
      return new LayoutPopupAstCodeBinding((LinearLayout) rootView, editTextPopupDialogAstCodeField1,
          editTextPopupDialogAstCodeField2, editTextPopupDialogAstCodeField3,
          textViewPopupDialogAstCodeError, textViewPopupDialogAstCodeExplanation,
          textViewPopupDialogAstCodeLabel, textviewAstCodePopupTitle);
    }
    // getResourceName turns the numeric id kept from the failed lookup into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
