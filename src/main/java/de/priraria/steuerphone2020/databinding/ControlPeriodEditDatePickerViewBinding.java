/*
 * Binds the control_period_edit_date_picker_view layout, a LinearLayoutCompat root holding a from
 * label and date picker and a to label and date picker, to typed final fields. inflate creates the
 * root detached, adds it to parent only on request, and passes it to bind. bind looks up the four
 * children in order, throwing a NullPointerException with the resource name of the first one
 * absent, and casts the root only when every lookup succeeded.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class ControlPeriodEditDatePickerViewBinding implements ViewBinding {
  /**
   * Kept as a LinearLayoutCompat because bind casts the root to that type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView periodViewFrom;

  @NonNull
  public final DatePicker periodViewFromDatePicker;

  @NonNull
  public final TextView periodViewTo;

  @NonNull
  public final DatePicker periodViewToDatePicker;

  private ControlPeriodEditDatePickerViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView periodViewFrom, @NonNull DatePicker periodViewFromDatePicker,
      @NonNull TextView periodViewTo, @NonNull DatePicker periodViewToDatePicker) {
    this.rootView = rootView;
    this.periodViewFrom = periodViewFrom;
    this.periodViewFromDatePicker = periodViewFromDatePicker;
    this.periodViewTo = periodViewTo;
    this.periodViewToDatePicker = periodViewToDatePicker;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlPeriodEditDatePickerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a root with no parent and no layout parameters from one; attaching it is left to
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlPeriodEditDatePickerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so root is the inflated layout itself and
    // parent only shapes its layout parameters.
    View root = inflater.inflate(R.layout.control_period_edit_date_picker_view, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlPeriodEditDatePickerViewBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup means the break leaves id on the first view not found; if
    // periodViewTo is missing, id ends as R.id.periodViewTo.
    missingId: {
      id = R.id.periodViewFrom;
      TextView periodViewFrom = rootView.findViewById(id);
      if (periodViewFrom == null) {
        break missingId;
      }

      id = R.id.periodViewFromDatePicker;
      DatePicker periodViewFromDatePicker = rootView.findViewById(id);
      if (periodViewFromDatePicker == null) {
        break missingId;
      }

      id = R.id.periodViewTo;
      TextView periodViewTo = rootView.findViewById(id);
      if (periodViewTo == null) {
        break missingId;
      }

      id = R.id.periodViewToDatePicker;
      DatePicker periodViewToDatePicker = rootView.findViewById(id);
      if (periodViewToDatePicker == null) {
        break missingId;
      }

      // A root of any other type than LinearLayoutCompat fails here with ClassCastException, even
      // though every child was found.
      return new ControlPeriodEditDatePickerViewBinding((LinearLayoutCompat) rootView, periodViewFrom,
          periodViewFromDatePicker, periodViewTo, periodViewToDatePicker);
    }
    // The resource name in the message identifies which of the four IDs was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
