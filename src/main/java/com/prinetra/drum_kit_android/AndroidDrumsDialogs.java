/*
 * Android side of the app's dialogs: a rate-the-app prompt gated by a call counter kept in private
 * shared preferences, and a launcher for the file-picker activity. Both build their UI inside
 * Runnables handed to system.postToUI, so the activity work runs on the UI thread while the
 * counting in startRatingDialog runs on whatever thread calls it. The counter cycles from 0 up to
 * RATING_SHOW; storing -1 switches the prompt off for good. The picker's result returns to
 * DrumsActivity under request code ACTIVITY_OPEN_FILE.
 */
package com.prinetra.drum_kit_android;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.prinetra.drum_kit.DrumsDialogs;
import com.prinetra.drum_kit.Strings;
import com.prinetra.drum_kit_android.activities.ActivityOpenFile;
import com.prinetra.drum_kit_android.activities.DrumsActivity;

public class AndroidDrumsDialogs implements DrumsDialogs {

    public static final String PREF_SETTINGS = "settings";

    /**
     * Holds the number of calls since the last prompt, or -1 once the user has chosen to rate now
     * or never be asked again.
     */
    public static final String KEY_RATING_COUNT = "rating_count";

    /**
     * The prompt is posted on the call that brings the counter to this value.
     */
    private static final int RATING_SHOW = 10;

    private final com.prinetra.lib.system.System system;

    /**
     * Shared prompt body, reused for each posting; the Ask later button has no listener, so
     * dismissing it leaves the counter at the 0 stored before posting and the cycle starts again.
     */
    private final Runnable startRatingDialogRunnable = new Runnable() {
        @Override
        public void run() {
            final Activity activity = (Activity) system.getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(Strings.RATE_OUR_APPLICATION);
            builder.setNegativeButton(Strings.ASK_LATER, null);
            builder.setPositiveButton(Strings.RATE_NOW, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                    String myAppLink = "market://details?id=" + activity.getPackageName();
                    goToMarket.setData(Uri.parse(myAppLink));
                    // -1 is written before leaving for the store page so the prompt never returns;
                    // commit writes synchronously and returns false on failure, which is turned
                    // into an exception.
                    boolean success = activity.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE).edit().putInt(KEY_RATING_COUNT, -1).commit();
                    if (!success) {
                        throw new RuntimeException("Commit fail.");
                    }
                    activity.startActivity(goToMarket);
                }
            });
            builder.setNeutralButton(Strings.NEVER_ASK_AGAIN, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    boolean success = activity.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE).edit().putInt(KEY_RATING_COUNT, -1).commit();
                    if (!success) {
                        throw new RuntimeException("Commit fail.");
                    }
                }
            });
            builder.show();
        }
    };

    public AndroidDrumsDialogs(com.prinetra.lib.system.System system) {
        this.system = system;
    }

    @Override
    public boolean startRatingDialog() {
        final Activity activity = (Activity) system.getActivity();
        // A missing key reads as 0, so the first call after install starts the count.
        final SharedPreferences settings = activity.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
        int ratingCount = settings.getInt(KEY_RATING_COUNT, 0);
        // A negative value means the user opted out, so nothing is counted and false is returned.
        if (ratingCount >= 0) {
            // Example: a stored 9 becomes 10, the counter is reset to 0, the prompt is posted and
            // true returned; a stored 3 only becomes 4 and false is returned.
            if (++ratingCount >= RATING_SHOW) {
                boolean success = settings.edit().putInt(KEY_RATING_COUNT, 0)
                        .commit();
                if (!success) {
                    throw new RuntimeException("Commit fail.");
                }
                system.postToUI(startRatingDialogRunnable);
                return true;
            } else {
                boolean success = settings.edit().putInt(KEY_RATING_COUNT, ratingCount)
                        .commit();
                if (!success) {
                    throw new RuntimeException("Commit fail.");
                }
            }
        }
        return false;
    }

    @Override
    public void startOpenFileDialog(int msgCode) {
        // msgCode is forwarded as the picker's page index.
        system.postToUI(new RunnableStartOpenFile(msgCode));
    }

    private class RunnableStartOpenFile implements Runnable {

        private final int pageIndex;

        public RunnableStartOpenFile(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        @Override
        public void run() {
            Activity activity = (Activity) system.getActivity();
            if (activity == null) {
                throw new RuntimeException();
            }
            Intent intent = new Intent(activity, ActivityOpenFile.class);
            intent.putExtra("PAGE_INDEX", pageIndex);
            // ActivityOpenFile gets PAGE_INDEX and answers through DrumsActivity.onActivityResult
            // with this request code.
            activity.startActivityForResult(intent, DrumsActivity.ACTIVITY_OPEN_FILE);
        }
    }

}
