/*
 * Holds int resource ids for the app's XML resources, namely backup and extraction rules, a
 * file-paths list and widget info files.
 */
package com.rallarex.okrandroid;

public final class R$xml {
  public static final int backup_rules = 2132082688;

  public static final int data_extraction_rules = 2132082689;

  public static final int file_paths = 2132082690;

  public static final int new_app_small_widget_info = 2132082692;

  public static final int new_app_widget_info = 2132082693;

  public static final int single_event_widget_info = 2132082696;

  private R$xml() {}
}
