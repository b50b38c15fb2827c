/*
 * Builds a horizontal row in code: an EditText that takes all spare width, then the eye and
 * fingerprint icons at their own size. The screen supplies behaviour through Kotlin function
 * listeners, and the view forwards text changes, clicks, the keyboard's done action and focus. The
 * view keeps two flags of its own. hasError picks the row's background in updateBackground, and
 * silent keeps clearInput's change from reaching the text listener. The input type decides whether
 * the text is masked, switching between the password and visible-password variations.
 */
package loginui;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import de.priraria.steuerphone.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The password field of the login, registration and debug-settings screens: the text (hidden
 * until setTextVisibility(true)), an eye that the screen uses to show or hide it, and a
 * fingerprint button for the biometric login.
 */
public class PasswordInputView extends LinearLayout {
  private final EditText editText;
  private final ImageView eye;
  private final ImageView fingerprint;
  /**
   * Null until setTextChangeListener is called; text changes made before then are dropped, not
   * queued.
   */
  @Nullable private Function1<String, Unit> textChangeListener;
  private boolean hasError;
  private boolean silent;

  public PasswordInputView(@NonNull Context context) {
    this(context, null);
  }

  public PasswordInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    editText = new EditText(context);
    eye = new ImageView(context);
    fingerprint = new ImageView(context);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    editText.setBackground(null);
    editText.setSingleLine(true);
    editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    // Width 0 with weight 1 makes the field take whatever width the two icons leave.
    addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    eye.setImageResource(android.R.drawable.ic_menu_view);
    fingerprint.setImageResource(android.R.drawable.ic_lock_lock);
    addView(eye, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    addView(fingerprint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    // The row starts with the fingerprint hidden, the eye shown, and the text masked with the eye
    // at half opacity.
    setFingerprintVisibility(false);
    setTextVisibility(false);
    editText.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

      @Override public void afterTextChanged(Editable s) {
        // A null Editable is passed on as an empty string, and nothing is sent while silent is
        // set.
        if (textChangeListener != null && !silent) textChangeListener.invoke(s == null ? "" : s.toString());
      }
    });
    // setOnFocusChangeListener below replaces this listener but keeps its updateBackground call.
    editText.setOnFocusChangeListener((v, hasFocus) -> updateBackground());
    updateBackground();
  }

  @NonNull
  public String getText() {
    return editText.getText() == null ? "" : editText.getText().toString();
  }

  public void setText(@NonNull String text) {
    editText.setText(text);
  }

  public void setHint(@StringRes int hint) {
    editText.setHint(hint);
  }

  public void clearText() {
    editText.setText("");
  }

  /**
   * Clears the text without telling the text-change listener: the screen clears it on an error
   * that the listener's own check raised, which would otherwise clear it again and again.
   */
  public void clearInput() {
    silent = true;
    // The finally block resets the flag even if setting the text throws, so later typing still
    // reaches the listener.
    try {
      clearText();
    } finally {
      silent = false;
    }
  }

  /** The same as clearText. */
  public void clearPassword() {
    clearText();
  }

  public void setTextChangeListener(@NonNull Function1<String, Unit> listener) {
    textChangeListener = listener;
  }

  public void setEyeOnClickListener(@NonNull Function0<Unit> listener) {
    eye.setOnClickListener(v -> listener.invoke());
  }

  public void setFingerprintOnClickListener(@NonNull Function0<Unit> listener) {
    fingerprint.setOnClickListener(v -> listener.invoke());
  }

  public void setOnEditorActionDoneListener(@NonNull Function0<Unit> listener) {
    editText.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_DONE) listener.invoke();
      // Returning false leaves the action unconsumed, so the keyboard's own handling of done still
      // runs after the listener.
      return false;
    });
  }

  /** [listener] gets whether the text field has the focus. */
  public void setOnFocusChangeListener(@NonNull Function1<Boolean, Unit> listener) {
    editText.setOnFocusChangeListener((v, hasFocus) -> {
      updateBackground();
      listener.invoke(hasFocus);
    });
  }

  public void setEyeVisibility(boolean isVisible) {
    eye.setVisibility(isVisible ? View.VISIBLE : View.GONE);
  }

  public void setFingerprintVisibility(boolean isVisible) {
    fingerprint.setVisibility(isVisible ? View.VISIBLE : View.GONE);
  }

  public void setTextVisibility(boolean isVisible) {
    // The cursor position is read before the input type changes and put back afterwards. A value
    // of -1 (no cursor) skips the restore, and min keeps the position within the text: a cursor at
    // 5 in a five-letter text goes back to 5.
    int selection = editText.getSelectionEnd();
    editText.setInputType(InputType.TYPE_CLASS_TEXT
        | (isVisible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
    // The eye is at half opacity while the text is masked and fully opaque while it is shown.
    eye.setAlpha(isVisible ? 1f : 0.5f);
    if (selection >= 0) editText.setSelection(Math.min(selection, getText().length()));
  }

  /** The tag the text field is found by (UI tests, accessibility). */
  public void setViewTag(@NonNull String tag) {
    editText.setTag(tag);
  }

  public void setEyeTag(@NonNull String tag) {
    eye.setTag(tag);
  }

  public void showError() {
    hasError = true;
    updateBackground();
  }

  public void hideError() {
    hasError = false;
    updateBackground();
  }

  /** The same as hideError. */
  public void clearError() {
    hideError();
  }

  /** No error, text cleared and hidden. */
  public void resetState() {
    hideError();
    clearText();
    setTextVisibility(false);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // The children are set too, because enabling or disabling a LinearLayout does not pass on to
    // its children.
    editText.setEnabled(enabled);
    eye.setEnabled(enabled);
    fingerprint.setEnabled(enabled);
    updateBackground();
  }

  private void updateBackground() {
    // Only hasError chooses the drawable; focus and enabled changes trigger a refresh but never
    // change which drawable is picked.
    setBackground(ContextCompat.getDrawable(getContext(),
        hasError ? R.drawable.grey_box_error : R.drawable.default_shape_grey_box));
  }
}
