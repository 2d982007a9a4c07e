/*
 * The app's activity, which takes all its behaviour from DrumsActivity.
 */
package com.prinetra.drum_kit_second_free;

import com.prinetra.drum_kit_android.activities.DrumsActivity;

public class MainActivity extends DrumsActivity {
}
