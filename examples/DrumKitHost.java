/*
 * Drives the drum kit through Robolectric the way Android and the GL thread would. start launches
 * MainActivity, gives it a surface and draws the first frames; run then reads a session file, and
 * act turns each line into touches, keys, lifecycle calls or picker and dialog clicks. Every step
 * advances time through frame, which drains the GL event queue, draws, idles the main looper by
 * one frame and handles activities started meanwhile, including the file picker and its result.
 * report prints only what changed since the previous report, using fields that hold the toast
 * count, dialog, file signatures, screen, song and picker page last seen. start must run before
 * act, because act needs the activity and GL view that start sets.
 */
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prinetra.drum_kit.DrumMain;
import com.prinetra.drum_kit_android.activities.ActivityOpenFile;
import com.prinetra.drum_kit_second_free.MainActivity;
import com.prinetra.drum_kit_second_free.R;
import com.prinetra.engine.core.Engine;
import com.prinetra.lib.music.Music;
import com.prinetra.lib.music.MusicInfo;
import com.prinetra.lib.simple.SimpleMain;
import com.prinetra.stubs.MusicLibrary;
import com.prinetra.stubs.ShadowAudioOutput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

/**
 * The drum kit in its host: Android as Robolectric gives it, with the stand-ins of stubs/. It
 * launches the app as Android does, plays the GL thread's part (surface, frames, queued events) and
 * runs a session of user actions, printing after each what a user would see and hear.
 * <p>
 * mvn -q -B test -Dtest=DrumKitHost -Dsession=examples/session.txt [-Dqualifiers=...] [-Dmusic=DIR]
 */
@RunWith(RobolectricTestRunner.class)
public class DrumKitHost {
    /**
     * Used both to pace frames in wall time and to advance the looper clock, so each frame moves
     * real time and looper time by the same 16 ms.
     */
    private static final long FRAME_MILLIS = 16;

    /**
     * Where the report goes.
     */
    public PrintStream out = System.out;
    /**
     * Robolectric display qualifiers; the default is a landscape screen of 640 by 360 dp at mdpi
     * density.
     */
    public String qualifiers = System.getProperty("qualifiers", "w640dp-h360dp-land-mdpi");
    /**
     * The directory the music library provider serves; getAbsoluteFile resolves a relative path
     * against the working directory once, here.
     */
    public File music = new File(System.getProperty("music", "examples/music")).getAbsoluteFile();

    private ActivityController<MainActivity> main;
    private MainActivity activity;
    private GLSurfaceView glView;
    private int width, height;
    private ActivityController<ActivityOpenFile> picker;
    private Intent pickerIntent;
    private ShadowActivity.PermissionsRequest answeredRequest;
    /**
     * Pointers currently down, keyed by id with their last x and y. A TreeMap keeps events listing
     * pointers in ascending id order, and a pointer's index follows from that order.
     */
    private final Map<Integer, float[]> pointers = new TreeMap<>();
    /**
     * downTime is the time of the current gesture's first down and is shared by all its events.
     * lastFrame is the System.nanoTime of the last frame; it is zero before the first frame, so
     * the first frame does not wait.
     */
    private long downTime, lastFrame;
    /**
     * How many toasts from the application's cumulative toast list have already been printed.
     */
    private int toastsSeen;
    private Dialog dialogSeen;
    /**
     * Maps each file name to lastModified*31+length, taken at start and after each report. A file
     * is printed when its value differs from the snapshot, so new files and rewritten files both
     * show up.
     */
    private Map<String, Long> filesSeen = new TreeMap<>();
    /**
     * These start empty so the first report prints the screen and song. pageSeen is also cleared
     * when the picker closes, so a reopened picker prints its page again.
     */
    private String songSeen = "", screenSeen = "", pageSeen = "";

    @Test
    public void run() throws Exception {
        start();
        // The session file is read whole. Blank lines and lines starting with # are skipped; every
        // other line is trimmed and passed to act.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("session", "examples/session.txt")))) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) act(line);
        }
    }

    /**
     * Launches the Application's MainActivity on a display set by -Dqualifiers and draws the first
     * frames.
     */
    public void start() {
        RuntimeEnvironment.setQualifiers(qualifiers);
        // MediaStore queries are answered by MusicLibrary over the music directory. It is
        // registered before launch, so the app sees it from its first query.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MusicLibrary(music));
        // PLAYS is static, so it is cleared here to keep only this run's sounds.
        ShadowAudioOutput.PLAYS.clear();
        // Snapshot taken before launch, so report lists only files the app writes afterwards.
        filesSeen = listFiles();
        main = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible();
        activity = main.get();
        // The GL view is taken as the first child of the content view.
        glView = (GLSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        final DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        // The host calls the GL callbacks itself, in the GL thread's order: first created, then
        // the view's surfaceChanged at the display size, then the activity's onSurfaceChanged.
        activity.onSurfaceCreated(null, null);
        glView.surfaceChanged(glView.getHolder(), PixelFormat.RGBA_8888, width, height);
        activity.onSurfaceChanged(null, width, height);
        out.println("> launch " + width + "x" + height);
        // Ten frames let the first screen load and draw before the launch report.
        settle(10);
        report();
    }

    /**
     * Runs one action of the session language and reports what followed.
     */
    public void act(String line) throws Exception {
        out.println("> " + line);
        // Words are split on runs of white space; a[0] picks the action and the rest are its
        // numbers. For example, "move 1 200 150" moves pointer 1 to x 200, y 150.
        final String[] a = line.split("\\s+");
        switch (a[0]) {
            // A tap is pointer 0 down, two frames, then pointer 0 up at the same place.
            case "tap":
                touch(0, Float.parseFloat(a[1]), Float.parseFloat(a[2]), MotionEvent.ACTION_DOWN);
                settle(2);
                touch(0, Float.parseFloat(a[1]), Float.parseFloat(a[2]), MotionEvent.ACTION_UP);
                break;
            case "down":
            case "move":
                touch(Integer.parseInt(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3]),
                        a[0].equals("down") ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE);
                break;
            case "up":
                // A bare "up" presses the picker's home button and needs an open picker; with
                // arguments, "up" lifts a pointer.
                if (a.length == 1) {
                    shadowOf(picker.get()).clickMenuItem(android.R.id.home);
                } else {
                    touch(Integer.parseInt(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3]), MotionEvent.ACTION_UP);
                }
                break;
            case "back":
                // Back reaches the GL view as a key down followed by a key up.
                glView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                glView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "wait":
                // Runs frames until the given seconds of wall time have passed: "wait 0.5" is
                // 500,000,000 ns, about 31 frames of 16 ms.
                final long end = System.nanoTime() + (long) (Double.parseDouble(a[1]) * 1e9);
                while (System.nanoTime() < end) frame();
                break;
            case "pause":
                main.pause();
                // GL events queued during pause run before stop.
                waitGLEvents();
                main.stop();
                break;
            case "resume":
                // restart brings the stopped activity back before resume.
                main.restart().resume();
                break;
            case "picker":
                // "picker P R" jumps to page P without animation and lets three frames lay it out,
                // then clicks row R. A row that is not bound yet is reported instead of clicked.
                pager().setCurrentItem(Integer.parseInt(a[1]), false);
                settle(3);
                final RecyclerView list = page(Integer.parseInt(a[1])).findViewById(R.id.recycler_view_list_files);
                final RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(Integer.parseInt(a[2]));
                if (row == null) out.println("  (no row " + a[2] + ")");
                else row.itemView.performClick();
                break;
            case "dialog":
                // "positive" and "negative" pick those buttons; any other word picks the neutral
                // one.
                final int button = a[1].equals("positive") ? AlertDialog.BUTTON_POSITIVE
                        : a[1].equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
                break;
            case "grant":
                // The permission is granted to the application first so later checks pass. Then
                // the picker's last request is answered once; a request that is the same object as
                // the one already answered gets no second answer.
                shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
                final ShadowActivity.PermissionsRequest request = picker == null ? null : shadowOf(picker.get()).getLastRequestedPermission();
                if (request != null && request != answeredRequest) {
                    answeredRequest = request;
                    picker.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                            new int[]{PackageManager.PERMISSION_GRANTED});
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown action: " + line);
        }
        // Every action ends with ten frames and a report.
        settle(10);
        report();
    }

    /**
     * One pointer's change as the view gets it: the first down and last up are ACTION_DOWN and
     * ACTION_UP, the others POINTER_DOWN and POINTER_UP; a move carries every pointer.
     */
    private void touch(int pointer, float x, float y, int action) {
        // downTime is set only on a gesture's first down, when no pointer is held.
        if (action == MotionEvent.ACTION_DOWN && pointers.isEmpty()) downTime = SystemClock.uptimeMillis();
        // A down on an id already held, or a move, just replaces that pointer's position.
        pointers.put(pointer, new float[]{x, y});
        final int count = pointers.size();
        final MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        final MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        int index = 0, i = 0;
        for (Map.Entry<Integer, float[]> p : pointers.entrySet()) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = p.getKey();
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = p.getValue()[0];
            coords[i].y = p.getValue()[1];
            if (p.getKey() == pointer) index = i;
            i++;
        }
        int masked = action;
        // With other pointers down, the change becomes POINTER_DOWN or POINTER_UP, with the
        // pointer's index in the high bits. For example, pointer 1 going down while pointer 0 is
        // held has index 1, giving action 5 | 1 << 8 = 261. Moves carry no index.
        if (action == MotionEvent.ACTION_DOWN && count > 1) masked = MotionEvent.ACTION_POINTER_DOWN;
        if (action == MotionEvent.ACTION_UP && count > 1) masked = MotionEvent.ACTION_POINTER_UP;
        if (masked != MotionEvent.ACTION_MOVE) masked |= index << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), masked, count,
                properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        glView.dispatchTouchEvent(event);
        event.recycle();
        // The pointer is removed only after dispatch, so the up event still includes the lifting
        // pointer.
        if (action == MotionEvent.ACTION_UP) pointers.remove(pointer);
    }

    private void settle(int frames) {
        for (int i = 0; i < frames; i++) frame();
    }

    /**
     * The GL thread's part: queued events first, then the frame; then the UI thread runs what was
     * posted to it. The picker and the result it returns are handled as Android would.
     */
    private void frame() {
        // Frames follow each other at the pace of the looper's clock, so both clocks agree.
        final long wait = lastFrame + FRAME_MILLIS * 1_000_000 - System.nanoTime();
        // wait is negative on the first frame, or when the last frame was more than 16 ms ago;
        // then no time is spent.
        if (wait > 0) LockSupport.parkNanos(wait);
        lastFrame = System.nanoTime();
        // Queued GL events such as touches and keys run before the frame is drawn, as on the GL
        // thread.
        waitGLEvents();
        // Nothing is drawn once the activity is finishing.
        if (!activity.isFinishing()) activity.onDrawFrame(null);
        // Lets the UI thread run what was posted to it, advancing the looper clock by one frame.
        ShadowLooper.idleMainLooper(FRAME_MILLIS, TimeUnit.MILLISECONDS);
        Intent started;
        // Takes every intent started since the last frame. The picker is really hosted; any other
        // intent is only printed, by its data, component or action.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(ActivityOpenFile.class.getName())) {
                out.println("  activity: ActivityOpenFile PAGE_INDEX=" + started.getIntExtra("PAGE_INDEX", -1));
                // The main activity is paused and stopped as when another activity covers it, with
                // GL events drained in between.
                main.pause();
                waitGLEvents();
                main.stop();
                pickerIntent = started;
                picker = Robolectric.buildActivity(ActivityOpenFile.class, started).setup();
            } else {
                out.println("  activity: " + (started.getData() != null ? started.getData()
                        : started.getComponent() != null ? started.getComponent() : started.getAction()));
            }
        }
        // When the picker finishes, the main activity is restarted and receives the picker's
        // result code and intent for the intent it started. The picker is then torn down and the
        // main activity resumed.
        if (picker != null && picker.get().isFinishing()) {
            final ShadowActivity shadowPicker = shadowOf(picker.get());
            out.println("  picker closed: result " + shadowPicker.getResultCode());
            main.restart();
            shadowOf(activity).receiveResult(pickerIntent, shadowPicker.getResultCode(), shadowPicker.getResultIntent());
            picker.pause().stop().destroy();
            picker = null;
            pageSeen = "";
            main.resume();
        }
    }

    private void waitGLEvents() {
        final CountDownLatch latch = new CountDownLatch(1);
        // The latch runs behind every event queued before it, so the wait ends once those have
        // run, or after five seconds.
        glView.queueEvent(latch::countDown);
        try {
            latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private void report() {
        // The list is printed and cleared while its monitor is held, so no play added by code that
        // locks the same list can fall between the two steps.
        synchronized (ShadowAudioOutput.PLAYS) {
            for (String play : ShadowAudioOutput.PLAYS) out.println("  sound: " + play);
            ShadowAudioOutput.PLAYS.clear();
        }
        final java.util.List<android.widget.Toast> toasts = shadowOf(activity.getApplication()).getShownToasts();
        // Only toasts past toastsSeen are printed, so each prints once.
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            out.println("  toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen)), "text"));
        }
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is printed once: when it is the newest, not yet seen, and showing. The line has
        // the visible non-empty title and message, then the visible buttons in negative, neutral,
        // positive order, e.g. "dialog: Title | Message | [No] [Yes]".
        if (dialog != null && dialog != dialogSeen && dialog.isShowing()) {
            dialogSeen = dialog;
            final StringBuilder text = new StringBuilder("  dialog:");
            for (int id : new int[]{androidx.appcompat.R.id.alertTitle, android.R.id.message}) {
                final TextView view = dialog.findViewById(id);
                if (view != null && view.getVisibility() == View.VISIBLE && view.getText().length() > 0) text.append(" ").append(view.getText()).append(" |");
            }
            for (int which : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_POSITIVE}) {
                final View button = ((AlertDialog) dialog).getButton(which);
                if (button != null && button.getVisibility() == View.VISIBLE) text.append(" [").append(((TextView) button).getText()).append("]");
            }
            out.println(text);
        }
        final Map<String, Long> files = listFiles();
        for (Map.Entry<String, Long> file : files.entrySet()) {
            if (!file.getValue().equals(filesSeen.get(file.getKey()))) {
                // The size is read fresh from the app's files directory.
                out.println("  file: " + file.getKey() + " (" + new File(activity.getFilesDir(), file.getKey()).length() + " bytes)");
            }
        }
        // Names in the last snapshot but missing now are reported as deleted.
        for (String name : filesSeen.keySet()) if (!files.containsKey(name)) out.println("  file deleted: " + name);
        filesSeen = files;
        // The current screen is read from SimpleMain's private field; only its simple class name
        // is compared, and it is printed on change.
        final Object screen = ReflectionHelpers.getField(SimpleMain.getInstance(), "screen");
        final String screenName = screen == null ? "" : screen.getClass().getSimpleName();
        if (!screenName.equals(screenSeen)) out.println("  screen: " + (screenSeen = screenName));
        final String song = song(screen);
        if (!song.equals(songSeen)) out.println("  song: " + (songSeen = song));
        if (picker != null) {
            final String page = describePage();
            if (!page.equals(pageSeen)) out.println("  picker: " + (pageSeen = page));
        }
        // Printed on every report while the activity is finishing.
        if (activity.isFinishing()) out.println("  app closed");
    }

    private String song(Object screen) {
        final Music music = ((DrumMain) Engine.getMain()).getMusic();
        // "none" when no music source is installed.
        if (!music.isSourceInstalled()) return "none";
        final MusicInfo info = new MusicInfo();
        music.getInfo(info);
        String shown = "";
        if (screen != null && screen.getClass().getSimpleName().equals("CommonDrumsScreen")) {
            shown = " shows " + ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "mp3PlayerView"), "charsTime");
        }
        // Duration is rebuilt in ms from hours, minutes and seconds: 0 h 3 min 5 s gives 185 *
        // 1000 = 185000. A line then reads like "playing 1200/185000 ms looping volume 1.00"; the
        // shown text is added only on CommonDrumsScreen.
        return String.format(Locale.ROOT, "%s %d/%d ms%s%s volume %.2f", info.isPlaying ? "playing" : "paused",
                info.curPosition, Math.round((info.durHour * 3600 + info.durMin * 60 + info.durSec) * 1000.0),
                info.isLooping ? " looping" : "", shown, info.leftVolume);
    }

    private ViewPager2 pager() {
        return picker.get().findViewById(R.id.pager);
    }

    private View page(int index) {
        // The pager's first child is taken as its RecyclerView of pages. page(index) needs that
        // page's holder to be bound, which describePage checks first.
        final RecyclerView pages = (RecyclerView) pager().getChildAt(0);
        return pages.findViewHolderForAdapterPosition(index).itemView;
    }

    /**
     * The picker's current page: its visible text, or its rows.
     */
    private String describePage() {
        final int index = pager().getCurrentItem();
        final RecyclerView pages = (RecyclerView) pager().getChildAt(0);
        // A page that is not bound yet is described by its number alone.
        if (pages.findViewHolderForAdapterPosition(index) == null) return "page " + index;
        final View page = page(index);
        final StringBuilder text = new StringBuilder("page " + index + ":");
        for (int id : new int[]{R.id.text_view_no_permission, R.id.text_view_no_files}) {
            final TextView view = page.findViewById(id);
            // Each message view is added only while visible.
            if (view.getVisibility() == View.VISIBLE) text.append(" ").append(view.getText());
        }
        final RecyclerView list = page.findViewById(R.id.recycler_view_list_files);
        // Rows are listed in child order, so only rows currently laid out appear, e.g. "page 0:
        // a.mp3, b.mp3".
        for (int i = 0; i < list.getChildCount(); i++) {
            text.append(i == 0 ? " " : ", ").append(((TextView) list.getChildAt(i).findViewById(R.id.text_view_display_name)).getText());
        }
        return text.toString();
    }

    private Map<String, Long> listFiles() {
        final Map<String, Long> files = new TreeMap<>();
        final File[] list = RuntimeEnvironment.getApplication().getFilesDir().listFiles();
        // listFiles gives null when the directory is missing, which leaves the map empty.
        if (list != null) for (File file : list) files.put(file.getName(), file.lastModified() * 31 + file.length());
        return files;
    }
}
