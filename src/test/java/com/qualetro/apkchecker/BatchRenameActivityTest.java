/*
 * Drives BatchRenameActivity through a multi-file share of two sample APKs and a text file. The
 * tests check the confirm prompt, the renames, the list of files left unrenamed, undo and
 * cancelling. A last test checks that HelloActivity disables its own component.
 */
package com.qualetro.apkchecker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BatchRenameActivityTest {
    Application app;
    File dir;
    File sample;
    File other;
    File notes;

    @Before
    public void setUp() throws Exception {
        // Runs AsyncTask work inline on the calling thread, so the rename task finishes before the
        // looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        app = RuntimeEnvironment.getApplication();
        // Each test gets fresh copies of the samples here through MainActivityTest's resource
        // copier.
        dir = app.getExternalFilesDir("shared");
        sample = MainActivityTest.copy("sample.apk", new File(dir, "a.apk"));
        other = MainActivityTest.copy("other.apk", new File(dir, "b.apk"));
        notes = Files.write(new File(dir, "notes.txt").toPath(), "x".getBytes()).toFile();
    }

    BatchRenameActivity share() {
        ArrayList<Uri> uris = new ArrayList<>();
        // notes.txt is not an APK, so it is expected to come back as a file left unrenamed.
        for (File f : new File[]{sample, other, notes}) {
            uris.add(Uri.fromFile(f));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE)
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        BatchRenameActivity activity = Robolectric.buildActivity(BatchRenameActivity.class, intent)
                .setup().get();
        // Lets the activity post its confirm dialog before the test reads it.
        MainActivityTest.idle();
        return activity;
    }

    @Test
    public void renamesSharedApksListsTheRestAndUndoes() {
        BatchRenameActivity activity = share();
        // Confirms the default pattern, which gives label_versionName, as the next assertion
        // shows.
        MainActivityTest.click(MainActivityTest.dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(new File(dir, "Sample_2.5.apk").exists() && new File(dir, "Other_1.1.apk").exists());
        AlertDialog result = MainActivityTest.dialog();
        // The result dialog lists only the files that were not renamed.
        assertArrayEquals(new CharSequence[]{"notes.txt"}, shadowOf(result).getItems());

        // The result dialog's negative button undoes the renames, shows a toast and finishes the
        // activity.
        MainActivityTest.click(result, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(sample.exists() && other.exists() && notes.exists());
        assertEquals("Names restored", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingThePromptRenamesNothingAndEnds() {
        BatchRenameActivity activity = share();
        MainActivityTest.click(MainActivityTest.dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing() && sample.exists() && other.exists());
    }

    @Test
    public void cancelStopsBetweenFilesAndLeavesTheirNames() {
        BatchRenameActivity activity = share();
        ArrayList<Uri> uris = activity.getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Builds the task by hand so that cancel can be pressed before doInBackground runs;
        // onPreExecute creates the progress dialog whose negative button cancels.
        BatchRenameTask task = new BatchRenameTask(activity, uris);
        task.onPreExecute();
        MainActivityTest.click(task.progressDialog, AlertDialog.BUTTON_NEGATIVE);
        // Cancelled before the first file, every shared name comes back as not renamed.
        assertArrayEquals(new String[]{"a.apk", "b.apk", "notes.txt"}, task.doInBackground("%2$s.apk"));
        assertTrue(sample.exists() && other.exists());
    }

    @Test
    public void helloHidesTheLauncherIconAndEnds() {
        HelloActivity activity = Robolectric.buildActivity(HelloActivity.class).setup().get();
        activity.findViewById(R.id.bt_hello).performClick();
        // Pressing the hello button disables the HelloActivity component before its dialog is
        // confirmed.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, HelloActivity.class)));
        MainActivityTest.click(MainActivityTest.dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
