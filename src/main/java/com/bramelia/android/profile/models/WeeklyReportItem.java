package com.bramelia.android.profile.models;

/**
 * Gson model of one weekly_report entry. Nothing reads its fields, so none are mapped; the list is
 * only carried through profile_table.
 */
public class WeeklyReportItem{
}
