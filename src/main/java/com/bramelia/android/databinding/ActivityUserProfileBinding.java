/*
 * Binds the views of the activity_user_profile layout to typed fields, so callers reach each
 * widget without their own lookups. Callers either inflate the layout through one of the inflate
 * methods, which both end in bind, or pass an already inflated root straight to bind. bind looks
 * up every view by id beneath the root and stops at the first one it cannot find, throwing an
 * exception that names it. If all are found, it hands them to the private constructor. The
 * resulting object holds only final references, so it reflects the view tree as it was at bind
 * time and never queries it again.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.card.MaterialCardView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds one inflated activity_user_profile tree. An instance exists only after bind has found
 * every view, so each public field is non-null once construction finishes.
 */
public final class ActivityUserProfileBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot. bind casts the root it is given to
   * NestedScrollView, so a layout whose root is another type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public field is set once, from the matching findViewById call in bind. That lookup is
   * assigned to the field's declared type, so a layout element of an incompatible class fails with
   * a ClassCastException inside bind rather than later.
   */
  @NonNull
  public final View analyticsProgressDiviver;

  @NonNull
  public final MaterialCardView badgeIconCardView;

  @NonNull
  public final ImageView badgeIconImageView;

  @NonNull
  public final TextView badgeTextView;

  @NonNull
  public final View bookReviewsDiviver;

  @NonNull
  public final AppCompatTextView bookReviewsEmptyTV;

  @NonNull
  public final AppCompatTextView bookReviewsTextView;

  @NonNull
  public final RecyclerView booksRecyclerView;

  @NonNull
  public final Guideline bottomHorizontalGuideline;

  /**
   * A bar chart widget from the MPAndroidChart library. bind only locates it; no data or styling
   * is set on it here.
   */
  @NonNull
  public final BarChart chart;

  @NonNull
  public final MaterialCardView containerLinearLayout;

  @NonNull
  public final Guideline endVerticalGuideline;

  @NonNull
  public final MaterialCardView ic30days;

  @NonNull
  public final MaterialCardView icLifetime;

  @NonNull
  public final MaterialCardView icToday;

  @NonNull
  public final MaterialCardView lifetimeReadsCardView;

  @NonNull
  public final TextView lifetimeTextView;

  @NonNull
  public final TextView lifetimeValueTextView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView monthDaysValueTextView;

  @NonNull
  public final MaterialCardView monthReadsCardView;

  @NonNull
  public final TextView monthTextView;

  @NonNull
  public final TextView nameTextView;

  /**
   * Assigned as a CircleImageView in bind, so the layout element must be that class or a subclass
   * of it for binding to succeed.
   */
  @NonNull
  public final CircleImageView profileCircleImageView;

  @NonNull
  public final AppCompatTextView readingAnalyticsTextView;

  @NonNull
  public final View readingProgressDiviver;

  @NonNull
  public final AppCompatTextView readingProgressEmptyTV;

  @NonNull
  public final FrameLayout readingProgressRVContainer;

  @NonNull
  public final AppCompatTextView readingProgressTextView;

  @NonNull
  public final FrameLayout reviewsRVContainer;

  @NonNull
  public final RecyclerView reviewsRecyclerView;

  @NonNull
  public final Guideline startVerticalGuideline;

  @NonNull
  public final TextView thisweek;

  @NonNull
  public final MaterialCardView todayReadsCardView;

  @NonNull
  public final TextView todayTextView;

  @NonNull
  public final TextView todayValueTextView;

  @NonNull
  public final Guideline topHorizontalGuideline;

  @NonNull
  public final TextView usernameTextView;

  /**
   * Private, so that instances come only from bind, after every lookup has succeeded. The argument
   * order must match the call in bind exactly: many parameters share a type, such as TextView or
   * MaterialCardView, so a swap would still compile and silently bind the wrong views.
   */
  private ActivityUserProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull View analyticsProgressDiviver, @NonNull MaterialCardView badgeIconCardView,
      @NonNull ImageView badgeIconImageView, @NonNull TextView badgeTextView,
      @NonNull View bookReviewsDiviver, @NonNull AppCompatTextView bookReviewsEmptyTV,
      @NonNull AppCompatTextView bookReviewsTextView, @NonNull RecyclerView booksRecyclerView,
      @NonNull Guideline bottomHorizontalGuideline, @NonNull BarChart chart,
      @NonNull MaterialCardView containerLinearLayout, @NonNull Guideline endVerticalGuideline,
      @NonNull MaterialCardView ic30days, @NonNull MaterialCardView icLifetime,
      @NonNull MaterialCardView icToday, @NonNull MaterialCardView lifetimeReadsCardView,
      @NonNull TextView lifetimeTextView, @NonNull TextView lifetimeValueTextView,
      @NonNull LinearLayout linearLayout, @NonNull TextView monthDaysValueTextView,
      @NonNull MaterialCardView monthReadsCardView, @NonNull TextView monthTextView,
      @NonNull TextView nameTextView, @NonNull CircleImageView profileCircleImageView,
      @NonNull AppCompatTextView readingAnalyticsTextView, @NonNull View readingProgressDiviver,
      @NonNull AppCompatTextView readingProgressEmptyTV,
      @NonNull FrameLayout readingProgressRVContainer,
      @NonNull AppCompatTextView readingProgressTextView,
      @NonNull FrameLayout reviewsRVContainer, @NonNull RecyclerView reviewsRecyclerView,
      @NonNull Guideline startVerticalGuideline, @NonNull TextView thisweek,
      @NonNull MaterialCardView todayReadsCardView, @NonNull TextView todayTextView,
      @NonNull TextView todayValueTextView, @NonNull Guideline topHorizontalGuideline,
      @NonNull TextView usernameTextView) {
    // Plain stores with no checks. The non-null guarantee rests on bind having already rejected
    // any missing view.
    this.rootView = rootView;
    this.analyticsProgressDiviver = analyticsProgressDiviver;
    this.badgeIconCardView = badgeIconCardView;
    this.badgeIconImageView = badgeIconImageView;
    this.badgeTextView = badgeTextView;
    this.bookReviewsDiviver = bookReviewsDiviver;
    this.bookReviewsEmptyTV = bookReviewsEmptyTV;
    this.bookReviewsTextView = bookReviewsTextView;
    this.booksRecyclerView = booksRecyclerView;
    this.bottomHorizontalGuideline = bottomHorizontalGuideline;
    this.chart = chart;
    this.containerLinearLayout = containerLinearLayout;
    this.endVerticalGuideline = endVerticalGuideline;
    this.ic30days = ic30days;
    this.icLifetime = icLifetime;
    this.icToday = icToday;
    this.lifetimeReadsCardView = lifetimeReadsCardView;
    this.lifetimeTextView = lifetimeTextView;
    this.lifetimeValueTextView = lifetimeValueTextView;
    this.linearLayout = linearLayout;
    this.monthDaysValueTextView = monthDaysValueTextView;
    this.monthReadsCardView = monthReadsCardView;
    this.monthTextView = monthTextView;
    this.nameTextView = nameTextView;
    this.profileCircleImageView = profileCircleImageView;
    this.readingAnalyticsTextView = readingAnalyticsTextView;
    this.readingProgressDiviver = readingProgressDiviver;
    this.readingProgressEmptyTV = readingProgressEmptyTV;
    this.readingProgressRVContainer = readingProgressRVContainer;
    this.readingProgressTextView = readingProgressTextView;
    this.reviewsRVContainer = reviewsRVContainer;
    this.reviewsRecyclerView = reviewsRecyclerView;
    this.startVerticalGuideline = startVerticalGuideline;
    this.thisweek = thisweek;
    this.todayReadsCardView = todayReadsCardView;
    this.todayTextView = todayTextView;
    this.todayValueTextView = todayValueTextView;
    this.topHorizontalGuideline = topHorizontalGuideline;
    this.usernameTextView = usernameTextView;
  }

  /**
   * Returns the same object that was passed to bind, typed as NestedScrollView, so callers can use
   * scroll methods without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere. The caller must place getRoot() into the view hierarchy itself.
   */
  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the attach step calls
   * parent.addView directly.
   */
  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the inflater returns the layout's own root rather
    // than parent. A non-null parent still lets the inflater build layout params for the root from
    // its layout_width and layout_height.
    View root = inflater.inflate(R.layout.activity_user_profile, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation keeps root pointing at the inflated view, which bind
      // needs as its search root.
      parent.addView(root);
    }
    // The attach happens before bind runs. If a required id is missing, the view may therefore
    // already sit in parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Accepts any view whose tree contains the required ids, such as a root inflated elsewhere.
   * findViewById checks the root itself and then its descendants, returning the first match, so
   * each id must lead to the intended view.
   */
  @NonNull
  public static ActivityUserProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first missing view.
    int id;
    // id and name are overwritten before every lookup, so at a break they always describe the view
    // that was just found missing. name is also definitely assigned on every path to the throw,
    // which Java requires before it can be read.
    String name;
    // The block ends in a return, so control reaches the throw below only through one of the
    // breaks.
    missingId: {
      id = R.id.analyticsProgressDiviver;
      name = "analyticsProgressDiviver";
      // findViewById yields null when no view in the tree carries this id. The check right after
      // turns that into a break, so null is never stored in a non-null field.
      @NonNull View analyticsProgressDiviver = rootView.findViewById(id);
      if (analyticsProgressDiviver == null) {
        break missingId;
      }

      id = R.id.badgeIconCardView;
      name = "badgeIconCardView";
      @NonNull MaterialCardView badgeIconCardView = rootView.findViewById(id);
      if (badgeIconCardView == null) {
        break missingId;
      }

      id = R.id.badgeIconImageView;
      name = "badgeIconImageView";
      @NonNull ImageView badgeIconImageView = rootView.findViewById(id);
      if (badgeIconImageView == null) {
        break missingId;
      }

      id = R.id.badgeTextView;
      name = "badgeTextView";
      @NonNull TextView badgeTextView = rootView.findViewById(id);
      if (badgeTextView == null) {
        break missingId;
      }

      id = R.id.bookReviewsDiviver;
      name = "bookReviewsDiviver";
      @NonNull View bookReviewsDiviver = rootView.findViewById(id);
      if (bookReviewsDiviver == null) {
        break missingId;
      }

      id = R.id.bookReviewsEmptyTV;
      name = "bookReviewsEmptyTV";
      @NonNull AppCompatTextView bookReviewsEmptyTV = rootView.findViewById(id);
      if (bookReviewsEmptyTV == null) {
        break missingId;
      }

      id = R.id.bookReviewsTextView;
      name = "bookReviewsTextView";
      @NonNull AppCompatTextView bookReviewsTextView = rootView.findViewById(id);
      if (bookReviewsTextView == null) {
        break missingId;
      }

      id = R.id.booksRecyclerView;
      name = "booksRecyclerView";
      @NonNull RecyclerView booksRecyclerView = rootView.findViewById(id);
      if (booksRecyclerView == null) {
        break missingId;
      }

      id = R.id.bottomHorizontalGuideline;
      name = "bottomHorizontalGuideline";
      @NonNull Guideline bottomHorizontalGuideline = rootView.findViewById(id);
      if (bottomHorizontalGuideline == null) {
        break missingId;
      }

      // Worked case: suppose the layout has every id checked above but lacks chart. The lookup
      // returns null, and the break leaves with name set to chart. The caller then sees a
      // NullPointerException whose message is Missing required view with ID: chart.
      id = R.id.chart;
      name = "chart";
      @NonNull BarChart chart = rootView.findViewById(id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.containerLinearLayout;
      name = "containerLinearLayout";
      @NonNull MaterialCardView containerLinearLayout = rootView.findViewById(id);
      if (containerLinearLayout == null) {
        break missingId;
      }

      id = R.id.endVerticalGuideline;
      name = "endVerticalGuideline";
      @NonNull Guideline endVerticalGuideline = rootView.findViewById(id);
      if (endVerticalGuideline == null) {
        break missingId;
      }

      // The resource id is spelled ic_30days while name holds ic30days. Error messages therefore
      // use the field name, not the id as written in the layout.
      id = R.id.ic_30days;
      name = "ic30days";
      @NonNull MaterialCardView ic30days = rootView.findViewById(id);
      if (ic30days == null) {
        break missingId;
      }

      id = R.id.ic_lifetime;
      name = "icLifetime";
      @NonNull MaterialCardView icLifetime = rootView.findViewById(id);
      if (icLifetime == null) {
        break missingId;
      }

      id = R.id.ic_today;
      name = "icToday";
      @NonNull MaterialCardView icToday = rootView.findViewById(id);
      if (icToday == null) {
        break missingId;
      }

      id = R.id.lifetimeReadsCardView;
      name = "lifetimeReadsCardView";
      @NonNull MaterialCardView lifetimeReadsCardView = rootView.findViewById(id);
      if (lifetimeReadsCardView == null) {
        break missingId;
      }

      id = R.id.lifetimeTextView;
      name = "lifetimeTextView";
      @NonNull TextView lifetimeTextView = rootView.findViewById(id);
      if (lifetimeTextView == null) {
        break missingId;
      }

      id = R.id.lifetimeValueTextView;
      name = "lifetimeValueTextView";
      @NonNull TextView lifetimeValueTextView = rootView.findViewById(id);
      if (lifetimeValueTextView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      name = "linearLayout";
      @NonNull LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.monthDaysValueTextView;
      name = "monthDaysValueTextView";
      @NonNull TextView monthDaysValueTextView = rootView.findViewById(id);
      if (monthDaysValueTextView == null) {
        break missingId;
      }

      id = R.id.monthReadsCardView;
      name = "monthReadsCardView";
      @NonNull MaterialCardView monthReadsCardView = rootView.findViewById(id);
      if (monthReadsCardView == null) {
        break missingId;
      }

      id = R.id.monthTextView;
      name = "monthTextView";
      @NonNull TextView monthTextView = rootView.findViewById(id);
      if (monthTextView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      name = "nameTextView";
      @NonNull TextView nameTextView = rootView.findViewById(id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.profileCircleImageView;
      name = "profileCircleImageView";
      @NonNull CircleImageView profileCircleImageView = rootView.findViewById(id);
      if (profileCircleImageView == null) {
        break missingId;
      }

      id = R.id.readingAnalyticsTextView;
      name = "readingAnalyticsTextView";
      @NonNull AppCompatTextView readingAnalyticsTextView = rootView.findViewById(id);
      if (readingAnalyticsTextView == null) {
        break missingId;
      }

      id = R.id.readingProgressDiviver;
      name = "readingProgressDiviver";
      @NonNull View readingProgressDiviver = rootView.findViewById(id);
      if (readingProgressDiviver == null) {
        break missingId;
      }

      id = R.id.readingProgressEmptyTV;
      name = "readingProgressEmptyTV";
      @NonNull AppCompatTextView readingProgressEmptyTV = rootView.findViewById(id);
      if (readingProgressEmptyTV == null) {
        break missingId;
      }

      id = R.id.readingProgressRVContainer;
      name = "readingProgressRVContainer";
      @NonNull FrameLayout readingProgressRVContainer = rootView.findViewById(id);
      if (readingProgressRVContainer == null) {
        break missingId;
      }

      id = R.id.readingProgressTextView;
      name = "readingProgressTextView";
      @NonNull AppCompatTextView readingProgressTextView = rootView.findViewById(id);
      if (readingProgressTextView == null) {
        break missingId;
      }

      id = R.id.reviewsRVContainer;
      name = "reviewsRVContainer";
      @NonNull FrameLayout reviewsRVContainer = rootView.findViewById(id);
      if (reviewsRVContainer == null) {
        break missingId;
      }

      id = R.id.reviewsRecyclerView;
      name = "reviewsRecyclerView";
      @NonNull RecyclerView reviewsRecyclerView = rootView.findViewById(id);
      if (reviewsRecyclerView == null) {
        break missingId;
      }

      id = R.id.startVerticalGuideline;
      name = "startVerticalGuideline";
      @NonNull Guideline startVerticalGuideline = rootView.findViewById(id);
      if (startVerticalGuideline == null) {
        break missingId;
      }

      id = R.id.thisweek;
      name = "thisweek";
      @NonNull TextView thisweek = rootView.findViewById(id);
      if (thisweek == null) {
        break missingId;
      }

      id = R.id.todayReadsCardView;
      name = "todayReadsCardView";
      @NonNull MaterialCardView todayReadsCardView = rootView.findViewById(id);
      if (todayReadsCardView == null) {
        break missingId;
      }

      id = R.id.todayTextView;
      name = "todayTextView";
      @NonNull TextView todayTextView = rootView.findViewById(id);
      if (todayTextView == null) {
        break missingId;
      }

      id = R.id.todayValueTextView;
      name = "todayValueTextView";
      @NonNull TextView todayValueTextView = rootView.findViewById(id);
      if (todayValueTextView == null) {
        break missingId;
      }

      id = R.id.topHorizontalGuideline;
      name = "topHorizontalGuideline";
      @NonNull Guideline topHorizontalGuideline = rootView.findViewById(id);
      if (topHorizontalGuideline == null) {
        break missingId;
      }

      id = R.id.usernameTextView;
      name = "usernameTextView";
      @NonNull TextView usernameTextView = rootView.findViewById(id);
      if (usernameTextView == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The cast requires the given root to be a
      // NestedScrollView, so binding a view of another type ends in a ClassCastException rather
      // than the missing-view error.
      return new ActivityUserProfileBinding((NestedScrollView) rootView,
          analyticsProgressDiviver, badgeIconCardView, badgeIconImageView, badgeTextView,
          bookReviewsDiviver, bookReviewsEmptyTV, bookReviewsTextView, booksRecyclerView,
          bottomHorizontalGuideline, chart, containerLinearLayout, endVerticalGuideline, ic30days,
          icLifetime, icToday, lifetimeReadsCardView, lifetimeTextView, lifetimeValueTextView,
          linearLayout, monthDaysValueTextView, monthReadsCardView, monthTextView, nameTextView,
          profileCircleImageView, readingAnalyticsTextView, readingProgressDiviver,
          readingProgressEmptyTV, readingProgressRVContainer, readingProgressTextView,
          reviewsRVContainer, reviewsRecyclerView, startVerticalGuideline, thisweek, todayReadsCardView,
          todayTextView, todayValueTextView, topHorizontalGuideline, usernameTextView);
    }
    // The message joins the fixed prefix with the name of the first missing view. Because the
    // checks run in the order above, only one name is reported even when several views are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
