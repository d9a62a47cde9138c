/*
 * Binds the personal_fragment layout into final typed fields. The layout has a ScrollView root
 * holding three text inputs and three TextInputLayout views. inflate builds the tree and passes it
 * to bind, which looks up six ids in a fixed order and throws at the first absent one. The
 * edit-text ids reuse login_newuser names, but each lookup searches only the subtree under
 * rootView, so they resolve to this layout's views.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class PersonalFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed TextInputEditText here, while the same id is an EditText field in LoginNewuserBinding.
   * Each binding casts to its own declared type, so in personal_fragment the view under this id
   * must be a TextInputEditText.
   */
  @NonNull
  public final TextInputEditText loginNewuserEdittextContact;

  @NonNull
  public final TextInputEditText loginNewuserEdittextFullname;

  @NonNull
  public final TextInputEditText loginNewuserEdittextIc;

  @NonNull
  public final TextInputLayout registerFullnameTextinputlayout;

  @NonNull
  public final TextInputLayout registerIcTextinputlayout;

  @NonNull
  public final TextInputLayout registerPhoneTextinputlayout;

  /**
   * Only bind calls this, after all six lookups have returned non-null views.
   */
  private PersonalFragmentBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText loginNewuserEdittextContact,
      @NonNull TextInputEditText loginNewuserEdittextFullname,
      @NonNull TextInputEditText loginNewuserEdittextIc,
      @NonNull TextInputLayout registerFullnameTextinputlayout,
      @NonNull TextInputLayout registerIcTextinputlayout,
      @NonNull TextInputLayout registerPhoneTextinputlayout) {
    this.rootView = rootView;
    this.loginNewuserEdittextContact = loginNewuserEdittextContact;
    this.loginNewuserEdittextFullname = loginNewuserEdittextFullname;
    this.loginNewuserEdittextIc = loginNewuserEdittextIc;
    this.registerFullnameTextinputlayout = registerFullnameTextinputlayout;
    this.registerIcTextinputlayout = registerIcTextinputlayout;
    this.registerPhoneTextinputlayout = registerPhoneTextinputlayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root is not added to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. A true attachToParent is honoured by
    // addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.personal_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records the field name first, so a missing view breaks out with its name.
    int id;
    String missingName;
    missingId: {
      id = R.id.login_newuser_edittext_contact;
      missingName = "loginNewuserEdittextContact";
      TextInputEditText loginNewuserEdittextContact = rootView.findViewById(id);
      if (loginNewuserEdittextContact == null) {
        break missingId;
      }

      id = R.id.login_newuser_edittext_fullname;
      missingName = "loginNewuserEdittextFullname";
      TextInputEditText loginNewuserEdittextFullname = rootView.findViewById(id);
      if (loginNewuserEdittextFullname == null) {
        break missingId;
      }

      // If this view is absent, the exception names loginNewuserEdittextIc, and the three
      // TextInputLayout lookups after it never run.
      id = R.id.login_newuser_edittext_ic;
      missingName = "loginNewuserEdittextIc";
      TextInputEditText loginNewuserEdittextIc = rootView.findViewById(id);
      if (loginNewuserEdittextIc == null) {
        break missingId;
      }

      id = R.id.register_fullname_textinputlayout;
      missingName = "registerFullnameTextinputlayout";
      // Resolved as a TextInputLayout. A different view type under this id throws
      // ClassCastException instead of reaching the null check.
      TextInputLayout registerFullnameTextinputlayout = rootView.findViewById(id);
      if (registerFullnameTextinputlayout == null) {
        break missingId;
      }

      id = R.id.register_ic_textinputlayout;
      missingName = "registerIcTextinputlayout";
      TextInputLayout registerIcTextinputlayout = rootView.findViewById(id);
      if (registerIcTextinputlayout == null) {
        break missingId;
      }

      id = R.id.register_phone_textinputlayout;
      missingName = "registerPhoneTextinputlayout";
      TextInputLayout registerPhoneTextinputlayout = rootView.findViewById(id);
      if (registerPhoneTextinputlayout == null) {
        break missingId;
      }

      // The cast requires a ScrollView root. A layout whose root is another type fails here even
      // after all lookups have succeeded.
      return new PersonalFragmentBinding((ScrollView) rootView, loginNewuserEdittextContact,
          loginNewuserEdittextFullname, loginNewuserEdittextIc, registerFullnameTextinputlayout,
          registerIcTextinputlayout, registerPhoneTextinputlayout);
    }
    // Example: a layout missing only register_phone_textinputlayout passes five lookups and throws
    // Missing required view with ID: registerPhoneTextinputlayout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
