/*
 * Drives the whole app through DrumKitHost with text actions such as "tap x y", "wait s", "back"
 * and "picker page item", then reads the text the host printed into one shared buffer. Helpers
 * turn world positions into pixel coordinates for the current display, including pad places read
 * from the layout files in assets. Each test calls start or startDrums first, because that wires
 * the host's output to the buffer and fills in the display size that every position depends on.
 * act and take then empty the buffer, so each assertion sees only what its own actions caused.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

/**
 * One test for each job of the app, run as a user runs it: the app launched in its host, driven by
 * touches and keys, judged by what the host reports. Positions are in world units (2 wide, origin
 * bottom left) on a 640x360 landscape phone unless a test sets another display.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * The world is 2 units wide, so on 640x360 it is 2 * 360 / 640 = 1.125 high; the menu strip
     * row sits 0.075 below that top edge, at y = 1.05.
     */
    private static final float MENU_Y = 1.125f - 0.075f;
    /**
     * Menu strip buttons from left to right, 0.135 apart starting at x = 0.075; for example MOVE
     * is 0.075 + 5 * 0.135 = 0.75.
     */
    private static final float REC = 0.075f, PLAY = 0.21f, STOP = 0.345f, REPEAT = 0.48f, LOAD = 0.615f, MOVE = 0.75f, MIXER = 0.885f;
    /**
     * Player strip buttons, also 0.135 apart, from 1.52 to 1.925; the spot that brings out the
     * hidden player strip is the same place as its repeat button.
     */
    private static final float PLAYER_MENU_HIDDEN = 1.925f, PLAYER_LOAD = 1.52f, PLAYER_PLAY = 1.655f, PLAYER_STOP = 1.79f, PLAYER_REPEAT = 1.925f;

    /**
     * Everything the host prints collects here until take() empties it.
     */
    private final ByteArrayOutputStream report = new ByteArrayOutputStream();
    private final DrumKitHost host = new DrumKitHost();
    /**
     * Display size in pixels, zero until start() runs; leaveApp checks it to skip tests that never
     * launched.
     */
    private int width, height;

    @After
    public void leaveApp() throws Exception {
        // Stops whatever still plays, as leaving the app does.
        if (width > 0) host.act("pause");
    }

    /**
     * Output and qualifiers are handed over before host.start(), so the launch is reported and
     * happens on the asked display; the size is read afterwards so it matches that display.
     * Returns the launch report.
     */
    private String start(String qualifiers) {
        host.out = new PrintStream(report, true);
        host.qualifiers = qualifiers;
        host.start();
        width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        return take();
    }

    /**
     * Launches on the 640x360 phone, which uses small.sav, and taps past the menu to the drums;
     * returns what that tap reported.
     */
    private String startDrums() throws Exception {
        start("w640dp-h360dp-land-mdpi");
        return act(startButton());
    }

    /**
     * Runs the actions and returns what the host reported for them.
     */
    private String act(String... lines) throws Exception {
        // Lines run in order and their output piles up, so the returned text covers all of them in
        // the order of the actions.
        for (String line : lines) host.act(line);
        return take();
    }

    private String take() {
        // Reading and then resetting means each call returns only what was printed since the
        // previous take.
        final String text = report.toString();
        report.reset();
        return text;
    }

    private String at(float x, float y) {
        // Converts world to pixels: both axes scale by width / 2 because world units are square,
        // and y is flipped from the bottom-left origin to a top-left pixel row. On 640x360, world
        // (1, 0.5625) gives x = 320.0 and y = 359 - 180 = 179.0. Locale.ROOT keeps the decimal
        // mark a dot whatever the default locale.
        return String.format(Locale.ROOT, "%.1f %.1f", x * width / 2, height - 1 - y * width / 2);
    }

    private String tap(float x, float y) {
        return "tap " + at(x, y);
    }

    private String startButton() {
        // Half the world height, a quarter of the way across: on 640x360 that is world (0.5,
        // 0.5625), pixel (160.0, 179.0).
        return tap(0.5f, (float) height / width);
    }

    private String tap(float[] p) {
        return tap(p[0], p[1]);
    }

    private String openMenuStrip() throws Exception {
        // The first tap at the record spot brings the menu strip out, and the wait lets it settle
        // so the next tap there reaches the record button.
        return act(tap(REC, MENU_Y), "wait 0.8");
    }

    /**
     * A pad's place in the layout file.
     */
    private static float[] pad(String layout, String name) throws Exception {
        // Each layout line is a name followed by "x=" and "y=" words; substring(2) cuts those
        // two-character prefixes, so "sprite_Tom1Drum x=0.444 y=0.499" gives {0.444, 0.499}. A
        // name that is not found fails the test with that name.
        for (String line : Files.readAllLines(Paths.get("src/main/assets/screen_Metal", layout))) {
            final String[] words = line.split(" ");
            if (words[0].equals(name)) {
                return new float[]{Float.parseFloat(words[1].substring(2)), Float.parseFloat(words[2].substring(2))};
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Two recordings made after this fall in the same minute.
     */
    private static void awayFromTheMinuteEnd() throws InterruptedException {
        // Seconds past the minute. Past second 45 it sleeps until second 0 or 1 of the next
        // minute: at second 50 it sleeps 11 s and wakes at second 1, which leaves the test most of
        // a minute for its recordings.
        final long second = System.currentTimeMillis() / 1000 % 60;
        if (second > 45) Thread.sleep((61 - second) * 1000);
    }

    private static float[] pad(String name) throws Exception {
        // small.sav is the layout the 640x360 phone gets.
        return pad("small.sav", name);
    }

    @Test
    public void launchShowsTheMenu() {
        assertTrue(start("w640dp-h360dp-land-mdpi").contains("screen: MetalMenuScreen"));
    }

    @Test
    public void menuStartsTheDrumsOpensTheStoreAndBackCloses() throws Exception {
        start("w640dp-h360dp-land-mdpi");
        // The right half of the menu opens the store page, which the host reports as an activity.
        assertTrue(act(tap(1.5f, 0.5625f)).contains("activity: market://details?id=com.prinetra.drum_kit_second_free"));
        assertTrue(act(startButton()).contains("screen: CommonDrumsScreen"));
        // From the drums the first back only warns and the second, within the window, returns to
        // the menu; back on the menu closes the app.
        act("back", "back");
        assertTrue(act("back").contains("app closed"));
    }

    @Test
    public void padsPlayTheirSamplesPannedByPlace() throws Exception {
        startDrums();
        // The snare sits left of the middle: the right side is lowered.
        assertTrue(act(tap(pad("sprite_Snare1Drum"))).contains("sound: snare.wav 1.00 0.80"));
        // A tap on the crash centre gives the bell sample, and a tap 0.15 to the left of it gives
        // the edge sample.
        final float[] crash = pad("sprite_Crash1Drum");
        assertTrue(act(tap(crash)).contains("sound: crash1_bell.wav"));
        assertTrue(act(tap(crash[0] - 0.15f, crash[1])).contains("sound: crash1_edge.wav"));
        // The middle of the world near the top holds no pad, so nothing sounds.
        assertFalse(act(tap(1f, 1f)).contains("sound:"));
        // A ringing open hi-hat is cut by the closed hi-hat, and on the next try by the pedal.
        act(tap(pad("sprite_HiHatOpen1Drum")));
        assertTrue(act(tap(pad("sprite_HiHatClose1Drum"))).contains("sound: stop hi_hat_open.wav"));
        act(tap(pad("sprite_HiHatOpen1Drum")));
        assertTrue(act(tap(pad("sprite_PedalHiHat1"))).contains("sound: stop hi_hat_open.wav"));
        final float[] kick = pad("sprite_Bass1Drum");
        // Two pointers go down on the snare and the kick before either is lifted, and both pads
        // must sound.
        final String both = act("down 0 " + at(pad("sprite_Snare1Drum")[0], pad("sprite_Snare1Drum")[1]),
                "down 1 " + at(kick[0], kick[1]), "up 0 0 0", "up 1 0 0");
        assertTrue(both.contains("snare.wav") && both.contains("bass1.wav"));
    }

    @Test
    public void recordWritesAMidiFileNamedByTheMinute() throws Exception {
        startDrums();
        // Keeps both recordings in one minute, so the second name clashes with the first and gets
        // "(2)".
        awayFromTheMinuteEnd();
        openMenuStrip();
        // Record starts, then the snare hit is recorded; stop writes the file and reports its
        // name.
        act(tap(REC, MENU_Y), tap(pad("sprite_Snare1Drum")));
        final String saved = act(tap(STOP, MENU_Y));
        assertTrue(saved, saved.matches("(?s).*toast: Saved to 'record_\\d{4}\\.\\d\\d\\.\\d\\d_\\d\\d\\.\\d\\d\\.mid'.*"));
        assertTrue(saved.contains("file: record_"));
        act(tap(REC, MENU_Y), tap(pad("sprite_Snare1Drum")));
        assertTrue(act(tap(STOP, MENU_Y)).contains("(2).mid"));
    }

    @Test
    public void playBackPlaysTheRecordedTrackAndUnchecksAtTheEnd() throws Exception {
        startDrums();
        openMenuStrip();
        // With nothing recorded yet, play opens the file picker instead.
        assertTrue(act(tap(PLAY, MENU_Y)).contains("activity: ActivityOpenFile"));
        act("up");
        // Records the snare, then the kick 0.3 s later, so playback must keep that order.
        act(tap(REC, MENU_Y), tap(pad("sprite_Snare1Drum")), "wait 0.3", tap(pad("sprite_Bass1Drum")), tap(STOP, MENU_Y));
        final String played = act(tap(PLAY, MENU_Y), "wait 1");
        assertTrue(played, played.indexOf("snare.wav") < played.indexOf("bass1.wav") && played.contains("snare.wav"));
        // Play unchecked itself at the end, so it plays again.
        assertTrue(act(tap(PLAY, MENU_Y), "wait 1").contains("bass1.wav"));
        // Repeat is checked before play: after the 0.2 s start and a further 1.5 s, the track has
        // started over and the snare sounds again.
        act(tap(REPEAT, MENU_Y), tap(PLAY, MENU_Y), "wait 0.2");
        assertTrue(act("wait 1.5").contains("snare.wav"));
        act(tap(STOP, MENU_Y));
        // After stop, nothing more sounds.
        assertFalse(act("wait 0.6").contains("sound:"));
    }

    @Test
    public void openMidiFileFromThePicker() throws Exception {
        startDrums();
        openMenuStrip();
        final String picker = act(tap(LOAD, MENU_Y));
        // The picker opens on page 3, the bundled patterns; page 2, the recordings, is empty in a
        // fresh app.
        assertTrue(picker, picker.contains("ActivityOpenFile PAGE_INDEX=1002") && picker.contains("picker: page 3: rock_beat.mid"));
        assertTrue(act("picker 2 0").contains("picker: page 2: No files"));
        assertTrue(act("picker 3 0").contains("dialog: Open this file? | rock_beat.mid | [Cancel] [Open]"));
        // Cancel closes only the dialog, and the picker stays open.
        assertFalse(act("dialog negative").contains("picker closed"));
        act("picker 3 0");
        final String opened = act("dialog positive", "wait 0.3");
        // Opening returns the page as the result and starts playing the pattern at once.
        assertTrue(opened, opened.contains("picker closed: result 3") && opened.contains("sound: hi_hat_close.wav"));
        act(tap(STOP, MENU_Y));
        // The player strip needs its own tap and 0.5 s to come out; loading music then asks for
        // storage permission first.
        final String music = act(tap(PLAYER_MENU_HIDDEN, MENU_Y), "wait 0.5", tap(PLAYER_LOAD, MENU_Y));
        assertTrue(music, music.contains("REQUEST_PERMISSIONS") && music.contains("No permission"));
        // Once permission is granted, the music page opens.
        assertTrue(act("grant").contains("picker: page 0: song.wav"));
    }

    @Test
    public void savedRecordingsAreListedNewestFirst() throws Exception {
        startDrums();
        awayFromTheMinuteEnd();
        openMenuStrip();
        act(tap(REC, MENU_Y), tap(pad("sprite_Snare1Drum")), tap(STOP, MENU_Y));
        // Two recordings in the same minute; the second is named with "(2)".
        act(tap(REC, MENU_Y), tap(pad("sprite_Bass1Drum")), tap(STOP, MENU_Y), tap(LOAD, MENU_Y));
        final String page = act("picker 2 5");
        // The "(2)" file, the newer one, comes before the plain one.
        assertTrue(page, page.matches("(?s).*page 2: record_[^,]*\\(2\\)\\.mid, record_[^,(]*\\.mid\n.*"));
        // Item 0, the newest recording, is picked and then opened.
        act("picker 2 0");
        assertTrue(act("dialog positive", "wait 0.3").contains("picker closed: result 2"));
    }

    @Test
    public void musicPlayerLoadsPlaysAndShowsTheTime() throws Exception {
        // A music folder holding one real song and one file with an mp3 name but text inside;
        // host.music is set before startDrums so the host starts with that folder.
        final File music = Files.createTempDirectory("music").toFile();
        Files.copy(Paths.get("examples/music/song.wav"), new File(music, "song.wav").toPath());
        Files.write(new File(music, "notes.mp3").toPath(), "not audio".getBytes());
        host.music = music;
        startDrums();
        act(tap(PLAYER_MENU_HIDDEN, MENU_Y), "wait 0.5", "grant");
        assertTrue(act(tap(PLAYER_PLAY, MENU_Y)).contains("ActivityOpenFile PAGE_INDEX=0"));
        // Item 0 is notes.mp3, which fails to open with a toast; item 1, song.wav, loads and
        // plays.
        act("picker 0 0");
        assertTrue(act("dialog positive").contains("toast: Can't open file 'notes.mp3'"));
        act(tap(PLAYER_LOAD, MENU_Y), "picker 0 1");
        final String loaded = act("dialog positive", "wait 0.3");
        assertTrue(loaded, loaded.contains("toast: Loaded 'song.wav'") && loaded.contains("song: playing"));
        // Play toggles the song to paused, and stop then rewinds it to 0 of its 3000 ms while
        // looping stays on.
        assertTrue(act(tap(PLAYER_PLAY, MENU_Y)).contains("song: paused"));
        assertTrue(act(tap(PLAYER_REPEAT, MENU_Y)).contains("looping"));
        assertTrue(act(tap(PLAYER_STOP, MENU_Y)).contains("song: paused 0/3000 ms looping shows 00:00/00:03"));
        // The progress knob at 0 dragged to the middle seeks on release; the volume knob follows
        // the finger.
        act("down 0 " + at(1.4204f, 0.799f), "move 0 " + at(1.655f, 0.799f));
        final String seeked = act("up 0 0 0", tap(PLAYER_PLAY, MENU_Y));
        assertTrue(seeked, seeked.matches("(?s).*song: playing 1[5-9]\\d\\d/3000.*"));
        // The volume is reported on the move itself, before any release.
        act("down 0 " + at(1.887f, 0.905f));
        assertTrue(act("move 0 " + at(1.6f, 0.905f)).contains("volume 0.38"));
    }

    @Test
    public void mixerSetsAndKeepsAVelocity() throws Exception {
        startDrums();
        openMenuStrip();
        act(tap(MIXER, MENU_Y));
        // Slider 0 is the first pad of the layout file, the kick at velocity 127: its knob goes
        // from the right end to the left end.
        final float y = 1.125f - 1.125f / 24;
        act("down 0 " + at(1.875f, y));
        // Releasing the knob plays the kick at its new velocity, which here is silent.
        assertTrue(act("move 0 " + at(0.5f, y), "up 0 0 0").contains("sound: bass1.wav 0.00 0.00"));
        // While the mixer is open, the pads do not play.
        assertFalse(act(tap(pad("sprite_Snare1Drum"))).contains("sound:"));
        // Leaving the mixer writes its settings; the file begins with its version and holds each
        // pad's pitch and velocity.
        assertTrue(act("back").contains("file: screen_Metal_mixer.sav"));
        final String save = new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "screen_Metal_mixer.sav").toPath()));
        assertTrue(save, save.startsWith("Version=2") && save.contains("pitch=35 velocity=0"));
        // Goes back to the menu and into the drums again, so the velocity now has to come from the
        // saved file.
        act("back", "back", startButton());
        assertTrue(act(tap(pad("sprite_Bass1Drum"))).contains("sound: bass1.wav 0.00 0.00"));
    }

    @Test
    public void movedPadsAreSavedAndRestored() throws Exception {
        startDrums();
        openMenuStrip();
        final float[] snare = pad("sprite_Snare1Drum");
        // In move mode the snare is dragged to (1.9, 0.9); leaving move mode writes the new
        // places.
        act(tap(MOVE, MENU_Y), "down 0 " + at(snare[0], snare[1]), "move 0 " + at(1.9f, 0.9f), "up 0 0 0");
        assertTrue(act(tap(MOVE, MENU_Y)).contains("file: screen_Metal_positions.sav"));
        // On the right the left side is lowered.
        assertTrue(act(tap(1.9f, 0.9f)).matches("(?s).*sound: snare.wav 0\\.\\d\\d 1\\.00.*"));
        // After a return through the menu, the snare is still at its new place and its old place
        // is empty.
        act("back", "back", startButton());
        assertTrue(act(tap(1.9f, 0.9f)).contains("sound: snare.wav"));
        assertFalse(act(tap(snare)).contains("snare.wav"));
    }

    @Test
    public void backTwiceReturnsToTheMenuAndBackClosesTheMixer() throws Exception {
        startDrums();
        openMenuStrip();
        act(tap(MIXER, MENU_Y));
        // In the mixer, back just closes it with no warning.
        assertFalse(act("back").contains("toast"));
        assertTrue(act(tap(pad("sprite_Snare1Drum"))).contains("snare.wav"));
        // With a recording running, back warns and a second back is needed.
        act(tap(REC, MENU_Y), tap(pad("sprite_Snare1Drum")));
        assertTrue(act("back").contains("toast: Press Back twice to return to the menu"));
        // After 2.1 s the warning has lapsed, so this back only warns again and no screen changes;
        // the back after it returns to the menu and saves the recording.
        act("wait 2.1");
        assertFalse(act("back").contains("screen:"));
        final String menu = act("back");
        assertTrue(menu, menu.contains("screen: MetalMenuScreen") && menu.contains("file: record_"));
    }

    @Test
    public void leavingStopsAndComingBackResumesTheSong() throws Exception {
        startDrums();
        // Loads item 0 of the music page, which starts playing.
        act(tap(PLAYER_MENU_HIDDEN, MENU_Y), "wait 0.5", "grant", tap(PLAYER_LOAD, MENU_Y), "picker 0 0", "dialog positive");
        openMenuStrip();
        act(tap(REC, MENU_Y), tap(pad("sprite_Snare1Drum")));
        // Pausing the app saves the running recording and pauses the song; resuming starts the
        // song again.
        final String left = act("pause");
        assertTrue(left, left.contains("file: record_") && left.contains("song: paused"));
        assertTrue(act("resume").contains("song: playing"));
    }

    @Test
    public void everyTenthStopAsksForARating() throws Exception {
        startDrums();
        openMenuStrip();
        // Stops 1 to 9 ask nothing, and the tenth asks for a rating.
        for (int i = 1; i < 10; i++) assertFalse(act(tap(STOP, MENU_Y)).contains("dialog"));
        assertTrue(act(tap(STOP, MENU_Y)).contains("dialog: Do you like the drums? Rate our application! | [Ask later] [Never ask again] [Rate now]"));
        // The negative answer only postpones: ten stops later it asks again.
        act("dialog negative");
        for (int i = 1; i < 10; i++) act(tap(STOP, MENU_Y));
        assertTrue(act(tap(STOP, MENU_Y)).contains("dialog:"));
        // The positive answer opens the store page, and the next ten stops ask nothing.
        assertTrue(act("dialog positive").contains("activity: market://details?id=com.prinetra.drum_kit_second_free"));
        for (int i = 0; i < 10; i++) assertFalse(act(tap(STOP, MENU_Y)).contains("dialog"));
    }

    @Test
    public void longerSideShorterThanOneAndAHalfLoadsTheLargeLayout() throws Exception {
        // 480x360 has sides in a ratio of 1.33, under 1.5, so the drums use large.sav and pad
        // places are read from it.
        start("w480dp-h360dp-land-mdpi");
        act(startButton());
        assertTrue(act(tap(pad("large.sav", "sprite_Tom1Drum"))).contains("sound: tom1.wav"));
    }
}
