/*
 * Lets the user pick a file to open and returns its URI and display name to the calling activity.
 * It fills four lists (external music, internal music, .mid files in the app's files directory,
 * rhythm pattern assets) and shows them as four pager pages with tabs. onCreate reads the storage
 * permission state and loads every list before building the pager. Selecting page 0 without
 * permission triggers a request, and a grant reloads the lists and rebinds the pages. Tapping an
 * item opens a confirmation dialog, and the page index decides the result code sent back.
 */
package com.prinetra.drum_kit_android.activities;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import com.prinetra.drum_kit.Strings;
import com.prinetra.drum_kit_android.activities.files.DataItemFile;
import com.prinetra.drum_kit_android.activities.files.PageFiles;
import com.prinetra.engine.core.Engine;
import com.prinetra.lib.collections.SimpleLst;
import com.prinetra.lib.files.FilePathHelper;
import com.prinetra.lib.files.Files;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

public class ActivityOpenFile extends AppCompatActivity {
    /**
     * Base URI built by FilePathHelper under the "asset" scheme; each asset entry's path is this
     * value joined with "/" and the entry name.
     */
    public static final String ASSET_FOLDER = FilePathHelper.getURI("asset", "rhythm_patterns");

    /**
     * Compares b against a, so newer files come first: a file modified at 200 sorts before one
     * modified at 100.
     */
    public final Comparator<File> newestFirst = new Comparator<File>() {
        @Override
        public int compare(File a, File b) {
            return Long.compare(b.lastModified(), a.lastModified());
        }
    };

    /**
     * These lists are filled by loadFiles and handed to the pages by FileListAdapter; reloads
     * clear and refill the same instances.
     */
    public final SimpleLst<DataItemFile> internalMusic = new SimpleLst<DataItemFile>();
    public final SimpleLst<DataItemFile> externalMusic = new SimpleLst<DataItemFile>();
    public final SimpleLst<DataItemFile> internalMidiFiles = new SimpleLst<DataItemFile>();
    public final SimpleLst<DataItemFile> assetFiles = new SimpleLst<DataItemFile>();

    /**
     * Obtained from the Engine factory; used to look up layout and id resources by name and to
     * open the asset folder.
     */
    public final Files resources;

    public ViewPager2 pager;

    /**
     * Gates both the external music query and whether page 0 is shown as enabled.
     */
    public boolean storagePermitted;
    public FileListAdapter adapter;

    public ActivityOpenFile() {
        resources = Engine.getFactory().getFiles();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Below API 23 permissions are granted at install, so only newer devices check at runtime;
        // this must be known before loadFiles so external music is queried only when readable.
        storagePermitted =
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
        loadFiles();

        setContentView(resources.getResIdentifier("activity_open_file", "layout"));

        pager = findViewById(resources.getResIdentifier("pager", "id"));
        ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Asks only while page 0, the external music page, is selected and access is still
                // missing; request code 0 is the only code onRequestPermissionsResult accepts.
                if (!storagePermitted &&
                    position == 0 &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    ActivityOpenFile.this.requestPermissions(
                            new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                            0);
            }
        };
        pager.registerOnPageChangeCallback(pageChangeCallback);
        adapter = new FileListAdapter();
        pager.setAdapter(adapter);

        TabLayout tabs = findViewById(resources.getResIdentifier("tabs", "id"));

        // NoOpTabConfigurator sets nothing on each tab, so tabs keep their defaults.
        TabLayoutMediator mediator =
                new TabLayoutMediator(tabs, pager, new NoOpTabConfigurator());
        // Attach the mediator: link pager and tabs both ways and follow adapter changes.
        mediator.attach();

        // The caller must pass PAGE_INDEX; a missing extra reads as -1 and the activity throws.
        // Passing false jumps straight to the page without animation.
        int pageIndex = getIntent().getIntExtra("PAGE_INDEX", -1);
        if (pageIndex == -1)
            throw new RuntimeException();
        pager.setCurrentItem(pageIndex, false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Up closes the picker with no result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home)
            return super.onOptionsItemSelected(item);
        finish();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {

        // An empty permissions array ends handling with no change. Denial leaves page 0 disabled;
        // a grant sets the flag, reloads all lists and rebinds every page so page 0 receives the
        // external list as enabled.
        switch (requestCode) {
            case 0:
                if (permissions.length == 0)
                    return;
                if (!permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE))
                    throw new RuntimeException("permissions[0] = " + permissions[0]);
                switch (grantResults[0]) {
                    case PackageManager.PERMISSION_DENIED:
                        return;
                    case PackageManager.PERMISSION_GRANTED:
                        storagePermitted = true;
                        loadFiles();
                        adapter.notifyDataSetChanged();
                        return;
                    default:
                        throw new RuntimeException("Unknown grantResults[0] = " + grantResults[0]);
                }
            default:
                throw new RuntimeException("Unknown requestCode = " + requestCode);
        }
    }

    /**
     * Clears the target first so a reload replaces rather than appends; a null cursor leaves it
     * empty. Column 0 is the file path and column 1 the display name, matching the projection
     * order in loadFiles; rows with a null path are skipped.
     */
    public final void loadFromCursor(Cursor cursor, SimpleLst<DataItemFile> array) {
        array.clear();
        if (cursor == null)
            return;
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            if (path == null)
                continue;
            path = FilePathHelper.getURI("root", path);
            array.add(new DataItemFile(path, cursor.getString(1)));
        }
        cursor.close();
    }

    public final void loadFiles() {
        ContentResolver resolver = getContentResolver();
        String[] files = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
        // Only rows flagged as music are kept. Without permission the external query is skipped,
        // so externalMusic keeps whatever it held before, which is empty on the first load.
        String where = "is_music != 0 ";
        loadFromCursor(resolver.query(
                MediaStore.Audio.Media.INTERNAL_CONTENT_URI, files, where, null, null),
                internalMusic);
        if (storagePermitted)
            loadFromCursor(resolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, files, where, null, null),
                    externalMusic);
        loadInternalMidiFiles();
        assetFiles.clear();
        String[] assets;
        try {
            // An IOException is rethrown unchecked, so a failed asset listing aborts the caller.
            assets = resources.createFile(ASSET_FOLDER).list();
        } catch (IOException error) {
            throw new RuntimeException(error);
        }
        for (int index = 0; index < assets.length; ++index) {
            String assetName = assets[index];
            // An asset named "a.mid" becomes ASSET_FOLDER + "/a.mid" with "a.mid" as its display
            // name.
            String fullPath = ASSET_FOLDER + "/" + assetName;
            assetFiles.add(new DataItemFile(fullPath, assetName));
        }
    }

    /**
     * Lists the app's private files directory, newest first, and keeps only entries whose
     * extension as reported by FilePathHelper equals "mid" exactly, so the comparison is case
     * sensitive. Each kept file gets an "internal" URI built from its name.
     */
    public final void loadInternalMidiFiles() {
        internalMidiFiles.clear();
        File[] files = getFilesDir().listFiles();
        Arrays.sort(files, newestFirst);
        for (int index = 0; index < files.length; ++index) {
            String fullName = files[index].getName();
            String ext = FilePathHelper.getExtension(fullName);
            if (!ext.equals("mid"))
                continue;
            internalMidiFiles.add(new DataItemFile(FilePathHelper.getURI("internal", fullName), fullName));
        }
    }

    /**
     * Cancel has no listener and just closes the dialog. Open returns an intent carrying the URI
     * and name under DrumsActivity's keys with the given result code, then closes this activity.
     */
    public final void showSelectionDialog(
            final String uri, final String displayName, final int resultCode) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(Strings.OPEN_FILE_QUEST);
        dialog.setMessage(displayName);
        dialog.setNegativeButton(Strings.CANCEL, null);
        dialog.setPositiveButton(Strings.OPEN, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent result = new Intent();
                result.putExtra(DrumsActivity.EXTRA_URI, uri);
                result.putExtra(DrumsActivity.EXTRA_DISPLAY_NAME, displayName);
                ActivityOpenFile.this.setResult(resultCode, result);
                ActivityOpenFile.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * Pages 0 and 1 hold music, page 2 the saved MIDI files, page 3 the rhythm patterns.
     */
    private static int resultCodeOf(int page) {
        // Any page outside 0 to 3 throws; for example, a pick on page 3 returns
        // RESULT_OPEN_ASSET_MIDI.
        switch (page) {
            case 0:
            case 1:
                return DrumsActivity.RESULT_OPEN_ROOT_AUDIO;
            case 2:
                return DrumsActivity.RESULT_OPEN_SAVED_MIDI;
            case 3:
                return DrumsActivity.RESULT_OPEN_ASSET_MIDI;
            default:
                throw new RuntimeException("page = " + page);
        }
    }

    public static class NoOpTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
        @Override
        public void onConfigureTab(TabLayout.Tab tab, int position) {}
    }

    /**
     * Serves the four fixed pages; each holder is a PageFiles whose click callback passes the page
     * index, URI and name, and the page index is mapped through resultCodeOf.
     */
    public class FileListAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            return 4;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PageFiles(
                    LayoutInflater.from(parent.getContext())
                            .inflate(resources.getResIdentifier("page_files", "layout"), parent, false),
                    resources,
                    (page, uri, displayName) -> showSelectionDialog(uri, displayName, resultCodeOf(page)));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PageFiles folderHolder = ((PageFiles) holder);
            // The flag passed to setData is true on every page except page 0, where it follows
            // storagePermitted; page 0 shows external music and page 1 internal music.
            switch (position) {
                case 0:
                    folderHolder.setData(position, storagePermitted, externalMusic);
                    break;
                case 1:
                    folderHolder.setData(position, true, internalMusic);
                    break;
                case 2:
                    folderHolder.setData(position, true, internalMidiFiles);
                    break;
                case 3:
                    folderHolder.setData(position, true, assetFiles);
                    break;
                default:
                    throw new RuntimeException();
            }
        }
    }
}
