/*
 * Robolectric tests for MainActivity, opened through a VIEW intent on a copied sample APK. They
 * cover the info rows, the installed-copy comparison, the storage permission gate, renaming,
 * saving the icon, choosing an installer, the rows dialog, market links, help and developer mode.
 * AsyncTask work runs inline and the main looper is idled after each step. This lets dialogs,
 * toasts and started intents be read right after a click or a menu selection.
 * BatchRenameActivityTest reuses the static helpers here.
 */
package com.qualetro.apkchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.qualetro.apkchecker.util.Constants;
import com.qualetro.apkchecker.util.InfoItem;
import com.qualetro.apkchecker.util.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * sample.apk: com.example.sample 2.5 (25), label Sample, min SDK 21, target 23, v1-signed by
 * "CN=Sample Signer, O=Example", lib/arm64-v8a and lib/x86, a launcher activity, permissions.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app;
    /**
     * The sample copy in the app's external files dir; several tests rename it or reopen it.
     */
    File apk;

    @Before
    public void setUp() throws Exception {
        // The inline executor makes each AsyncTask finish within the call that starts it.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        app = RuntimeEnvironment.getApplication();
        // Granted by default so that opening loads at once; the permission tests deny it again.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        apk = copy("sample.apk", new File(app.getExternalFilesDir(null), "sample.apk"));
    }

    static File copy(String resource, File to) throws Exception {
        // Resources are read from the test classpath root, and REPLACE_EXISTING lets a copy
        // overwrite a file of the same name.
        try (InputStream in = MainActivityTest.class.getResourceAsStream("/" + resource)) {
            Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return to;
    }

    static void idle() {
        // Runs everything queued on the paused main looper, including posted dialog shows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    MainActivity open(Uri uri) {
        // setup() takes the activity through create, start and resume before the looper is idled.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        idle();
        return activity;
    }

    static String row(View pane, int id) {
        return ((TextView) pane.findViewById(id)).getText().toString();
    }

    /**
     * A row counts as shown only when VISIBLE; GONE and INVISIBLE both count as hidden.
     */
    static boolean shown(View pane, int id) {
        return pane.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static AlertDialog dialog() {
        // Returns the latest AlertDialog, so callers must read it right after the step that opens
        // it.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Clicks the real button, then idles so that the dialogs and toasts the handler posts appear.
     */
    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    static void select(MainActivity activity, int itemId) {
        // Sends a bare menu item that carries only the id, bypassing any inflated menu.
        activity.onOptionsItemSelected(new RoboMenuItem(itemId));
        idle();
    }

    String pref(String key) {
        // String.valueOf turns a missing key into the text "null".
        return String.valueOf(new PrefsManager(app).getString(key, null));
    }

    Intent started() {
        // Pops the next started intent from the app's queue, or null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * An app of another package whose activity views APK files; Robolectric matches filters on
     * explicit intents too, so the untyped file uri gets a filter of its own.
     */
    void addInstaller(String pkg, String cls) throws Exception {
        ComponentName component = new ComponentName(pkg, cls);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("file");
        // The filter is copied before the MIME type is added, so one filter matches the bare file
        // scheme and the other matches the typed APK intent.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, new IntentFilter(filter));
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void inspectsFileUri() {
        // open has already idled, so the uninstalled pane is filled by the time the rows are read.
        View pane = open(Uri.fromFile(apk)).findViewById(R.id.include_uninstalled);
        // The values come from parsing the sample APK described in the class comment.
        assertEquals("com.example.sample", row(pane, R.id.tv_package_name));
        assertEquals("Sample", row(pane, R.id.tv_app_name));
        assertEquals("2.5", row(pane, R.id.tv_ver_name));
        assertEquals("25", row(pane, R.id.tv_ver_code));
        assertEquals("sample.apk", row(pane, R.id.tv_file_name));
        // With the preset, the SDK levels carry their Android version;
        // rowsFollowHideFlagsAndExtraLabels turns that label off.
        assertEquals("21 (Android 5.0)", row(pane, R.id.tv_min_sdk));
        assertEquals("23 (Android 6.0)", row(pane, R.id.tv_target_sdk));
        assertTrue(row(pane, R.id.tv_req_permissions).contains("android.permission.CAMERA"));
        assertTrue(row(pane, R.id.tv_activities).contains("com.example.sample.Main"));
        assertEquals("CN=Sample Signer,O=Example", row(pane, R.id.tv_signatures));
        assertTrue(row(pane, R.id.tv_certificate_fingerprints).startsWith("MD5: "));
        // The launcher icon row shows because the sample has a launcher activity.
        assertTrue(shown(pane, R.id.tr_launcher_icon));
        // Empty for an APK file: the install rows; clear in the preset: ABIs, flags.
        assertTrue(!shown(pane, R.id.tr_first_install) && !shown(pane, R.id.tr_installed_from));
        assertTrue(!shown(pane, R.id.tr_supported_abis) && !shown(pane, R.id.tr_flags));
    }

    @Test
    public void inspectsContentUriThroughCacheCopy() {
        // A content uri with no _data column, so the activity copies its stream into the external
        // cache under the last path segment.
        Uri uri = Uri.parse("content://downloads/all/sample.apk");
        shadowOf(app.getContentResolver()).registerInputStream(uri,
                getClass().getResourceAsStream("/sample.apk"));
        MainActivity activity = open(uri);
        // apkFile points at the cache copy rather than at the uri.
        assertEquals(new File(app.getExternalCacheDir(), "sample.apk"), activity.apkFile);
        assertEquals("com.example.sample",
                row(activity.findViewById(R.id.include_uninstalled), R.id.tv_package_name));
    }

    @Test
    public void rowsFollowHideFlagsAndExtraLabels() {
        // -1 sets every bit, so every row is enabled, including the ones the preset hides.
        new PrefsManager(app).edit("hide_flags", -1)
                .edit("extra_label", false).apply();
        View pane = open(Uri.fromFile(apk)).findViewById(R.id.include_uninstalled);
        // The ABIs come from the lib directories, one per line.
        assertEquals("arm64-v8a\nx86", row(pane, R.id.tv_supported_abis));
        assertEquals("com.example.sample.READ", row(pane, R.id.tv_permissions));
        assertEquals("21", row(pane, R.id.tv_min_sdk));
        // Even with every bit set, a row stays hidden when an APK file leaves it empty.
        assertFalse(shown(pane, R.id.tr_last_update));
    }

    @Test
    public void comparesWithInstalledCopy() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.sample";
        installed.versionName = "2.4";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        // Robolectric answers an archive query on an installed package's own path with that package.
        installed.applicationInfo.sourceDir = copy("sample.apk", new File(apk.getParent(), "base.apk")).getPath();
        shadowOf(app.getPackageManager()).installPackage(installed);
        MainActivity activity = open(Uri.fromFile(apk));
        CheckBox cb = activity.findViewById(R.id.cb_show_installed);
        // The checkbox appears once the same package name is found installed.
        assertEquals(View.VISIBLE, cb.getVisibility());

        cb.performClick();
        idle();
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.include_uninstalled).getParent();
        // The installed pane is added as the last child of the uninstalled pane's parent.
        View pane = list.getChildAt(list.getChildCount() - 1);
        assertEquals("2.4", row(pane, R.id.tv_ver_name));
        assertEquals("2.5", row(activity.findViewById(R.id.include_uninstalled), R.id.tv_ver_name));
        // Later clicks only toggle visibility; the same pane view is reused.
        cb.performClick();
        assertEquals(View.GONE, pane.getVisibility());
        cb.performClick();
        assertEquals(View.VISIBLE, pane.getVisibility());
    }

    @Test
    public void asksForStorageAndLoadsOnlyWhenGranted() {
        // Denied before opening, so the activity asks for the permission instead of loading.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = open(Uri.fromFile(apk));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        View pane = activity.findViewById(R.id.include_uninstalled);

        // A denial leaves the rows blank but still wires up the install button.
        activity.onRequestPermissionsResult(0, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(activity.findViewById(R.id.bt_install).hasOnClickListeners());
        assertEquals("", row(pane, R.id.tv_package_name));

        // A later grant through the same callback loads the file.
        activity.onRequestPermissionsResult(0, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("com.example.sample", row(pane, R.id.tv_package_name));
    }

    @Test
    public void renamesOnceAndFindsTheFileFromTheOldUri() {
        MainActivity activity = open(Uri.fromFile(apk));
        select(activity, R.id.menu_rename);
        // The prompt's negative button applies the default format, Sample_2.5, built from the
        // label and the version name.
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        File renamed = new File(apk.getParent(), "Sample_2.5.apk");
        assertTrue(renamed.exists() && !apk.exists());
        assertEquals("Renamed to Sample_2.5.apk", ShadowToast.getTextOfLatestToast());
        // The file name row updates in place after the rename.
        assertEquals("Sample_2.5.apk",
                row(activity.findViewById(R.id.include_uninstalled), R.id.tv_file_name));

        // A fresh activity opened on the old, now missing uri finds the renamed file through the
        // recorded paths.
        assertEquals(renamed, open(Uri.fromFile(apk)).apkFile);
    }

    @Test
    public void rememberedFormatAlternatesWithThePromptAndKeepsTheFirstPath() {
        MainActivity activity = open(Uri.fromFile(apk));
        select(activity, R.id.menu_rename);
        // first is whichever dialog is latest after this click; later steps compare against it to
        // tell whether a new prompt opened.
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        AlertDialog first = dialog();
        // Stores a remembered format directly; id 0 names the file after the package.
        activity.prefs.putInt("apk_name_format_id", 0);

        // Remembered: renamed at once by the new pattern, no prompt.
        select(activity, R.id.menu_rename);
        assertSame(first, dialog());
        File renamed = new File(apk.getParent(), "com.example.sample.apk");
        // No prompt appeared, yet the file moved, so the remembered format ran at once.
        assertTrue(renamed.exists());
        // Same size as the recorded rename: only the new path moves on.
        assertEquals(apk.getPath(), pref("last_apk_old"));
        assertEquals(renamed.getPath(), pref("last_apk_new"));

        // The third rename prompts again, so a remembered format is used only every other time.
        select(activity, R.id.menu_rename);
        assertNotSame(first, dialog());
    }

    @Test
    public void developerModeRenamesByItsOwnList() {
        MainActivity activity = open(Uri.fromFile(apk));
        activity.prefs.putInt("apk_name_format_id", 0);
        // enableDevMode is called directly instead of through the help dialog's long press.
        activity.enableDevMode();
        select(activity, R.id.menu_rename);
        // Developer mode offers five formats in the prompt.
        assertEquals(5, shadowOf(dialog()).getItems().length);
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(new File(apk.getParent(), "com.example.sample.apk").exists());
    }

    @Test
    public void savesIconByMenuAndByLongPress() {
        MainActivity activity = open(Uri.fromFile(apk));
        // Icons go to the shared Pictures dir, named by the label from the menu and by the package
        // name for the chosen long-press item.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        select(activity, R.id.menu_save_icon);
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        // length > 0 checks that image data was written, not just that an empty file was created.
        assertTrue(new File(pictures, "Sample.png").length() > 0);
        assertEquals("Icon saved", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.iv_launcher_icon).performLongClick();
        // The long press first offers a list; item 0 leads to the package-name file after
        // confirming.
        shadowOf(dialog()).clickOnItem(0);
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(new File(pictures, "com.example.sample.png").length() > 0);
    }

    @Test
    public void installStartsTheStoredInstallerOnTheApk() {
        MainActivity activity = open(Uri.fromFile(apk));
        activity.findViewById(R.id.bt_install).performClick();
        // Runs delayed work up to two seconds later, enough for the install to start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent intent = started();
        // The stock entry INSTALLERS[0] is started on the APK's own file uri.
        assertEquals(Constants.INSTALLERS[0][1], intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(apk), intent.getData());
        // The activity finishes once the installer is launched.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void installFallsBackToADetectedInstallerOrSaysThereIsNone() throws Exception {
        // checkActivities makes starting an unresolvable component fail, and the stock installer
        // is not known to the shadow package manager.
        shadowOf(app).checkActivities(true);
        MainActivity activity = open(Uri.fromFile(apk));
        activity.findViewById(R.id.bt_install).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("No package installer found", ShadowToast.getTextOfLatestToast());
        // The failure leaves the main layout visible for another try.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_root).getVisibility());

        addInstaller("com.example.installer", "com.example.installer.Install");
        activity.findViewById(R.id.bt_install).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Once an app that views APK files exists, it is started and stored as the installer.
        assertEquals("com.example.installer.Install", started().getComponent().getClassName());
        assertEquals("com.example.installer.Install", pref("installer_class_name"));
    }

    @Test
    public void setsAndResetsTheInstaller() throws Exception {
        addInstaller("com.example.installer", "com.example.installer.Install");
        // Stores dev mode and the stock installer before the activity reads them.
        new PrefsManager(app).put("dev_mode", true)
                .edit("installer_package_name", Constants.INSTALLERS[0][0])
                .edit("installer_class_name", Constants.INSTALLERS[0][1]).apply();
        MainActivity activity = open(Uri.fromFile(apk));
        activity.findViewById(R.id.bt_install).performLongClick();
        idle();
        AlertDialog dialog = dialog();
        Spinner classes = dialog.findViewById(R.id.sp_classes);
        // The picker preselects the detected installer package, not the stored stock one, and
        // lists its classes relative to that package.
        assertEquals("com.example.installer",
                ((Spinner) dialog.findViewById(R.id.sp_packages)).getSelectedItem());
        assertEquals(".Install", classes.getSelectedItem());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // Positive stores the picked package and class.
        assertEquals("com.example.installer.Install", pref("installer_class_name"));

        select(activity, R.id.menu_set_installer);
        // The installer dialog's neutral button removes both stored installer keys.
        click(dialog(), AlertDialog.BUTTON_NEUTRAL);
        assertFalse(activity.prefs.hasKey("installer_package_name"));
        assertFalse(activity.prefs.hasKey("installer_class_name"));
    }

    @Test
    public void choosesRowsAndResetsToThePreset() {
        MainActivity activity = open(Uri.fromFile(apk));
        select(activity, R.id.menu_make_lines);
        AlertDialog dialog = dialog();
        // Clicking SA's position toggles its bit; FLAG_ORDER maps position 14 to ordinal 14.
        shadowOf(dialog).clickOnItem(InfoItem.SA.ordinal());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // SA's bit, 1 << 14, is added to the preset, so that row is now shown.
        assertEquals(127713275 | 1 << InfoItem.SA.ordinal(), activity.prefs.getInt("hide_flags", 0));

        select(activity, R.id.menu_make_lines);
        dialog = dialog();
        // Neutral stores the preset value again.
        click(dialog, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(127713275, activity.prefs.getInt("hide_flags", 0));
        // After a one-second delay the rows dialog is shown again as a new dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotSame(dialog, dialog());
    }

    @Test
    public void viewInMarketAskedWhileLoadingOpensOnceLoaded() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = open(Uri.fromFile(apk));
        // Drained so that the following assertNull sees only what the menu item starts.
        started(); // the permission request
        select(activity, R.id.menu_view_in_market);
        // While the package is still unknown, nothing starts; the request waits until loading
        // ends.
        assertNull(started());
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        // The market uri is built from the package name read out of the APK.
        assertEquals("market://details?id=com.example.sample", started().getDataString());
    }

    @Test
    public void marketFallsBackToTheWebPage() throws Exception {
        // With checkActivities on and no market app present, the activity falls back to an https
        // page that the fake browser handles.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Web");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        select(open(Uri.fromFile(apk)), R.id.menu_view_in_market);
        // The web fallback passes the same id query to the Play Store page.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.sample",
                started().getDataString());
    }

    @Test
    public void helpShowsAboutThanksMarketAndRowHints() {
        MainActivity activity = open(Uri.fromFile(apk));
        select(activity, R.id.menu_help);
        AlertDialog about = dialog();
        // The about text starts with the app name and its version.
        assertTrue(shadowOf(about).getMessage().toString().startsWith("APK Checker 1.0"));
        click(about, AlertDialog.BUTTON_NEUTRAL);
        // The neutral button replaces the about dialog with a thanks dialog.
        assertEquals("Thanks", shadowOf(dialog()).getTitle().toString());

        select(activity, R.id.menu_help);
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        // Negative opens this app's own market page.
        assertEquals("market://details?id=com.qualetro.apkchecker", started().getDataString());

        // A long press on a row tag shows that row's hint.
        activity.findViewById(R.id.tv_tag_compiling_time).performLongClick();
        AlertDialog hint = dialog();
        assertEquals("Time of the newest entry in the APK file.", shadowOf(hint).getMessage().toString());
        activity.findViewById(R.id.tv_tag_package_name).performLongClick();
        // A tag without a hint opens no new dialog.
        assertSame(hint, dialog());
    }

    @Test
    public void developerModeAndItsMenu() {
        MainActivity activity = open(Uri.fromFile(apk));
        select(activity, R.id.menu_help);
        // A long press on the about dialog's positive button turns developer mode on and dismisses
        // the dialog.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performLongClick();
        idle();
        assertEquals("Developer mode is on", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.prefs.getBoolean("dev_mode") && !dialog().isShowing());
        activity.enableDevMode();
        // A second enable only reports that the mode is already on.
        assertEquals("Developer mode is already on", ShadowToast.getTextOfLatestToast());

        // Light theme and extra label are toggled, and the unchecked batch item enables
        // BatchRenameActivity.
        select(activity, R.id.menu_light_theme);
        select(activity, R.id.menu_extra_label);
        RoboMenuItem batch = new RoboMenuItem(R.id.menu_batch_rename);
        activity.onOptionsItemSelected(batch);
        ComponentName batchRename = new ComponentName(app, BatchRenameActivity.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(batchRename));

        // A real MenuBuilder lets the checked states set by onPrepareOptionsMenu be read back.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        // The fourth top-level item holds the developer submenu; its first two entries reflect the
        // toggles made above.
        SubMenu dev = menu.getItem(3).getSubMenu();
        assertTrue(dev.getItem(0).isChecked() && dev.getItem(1).isChecked());
        assertFalse(dev.getItem(2).isChecked());

        // A checked batch item disables the component again.
        batch.setChecked(true);
        activity.onOptionsItemSelected(batch);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(batchRename));
    }

    @Test
    public void clearsDefaultsAndUninstallsThisApp() {
        MainActivity activity = open(Uri.fromFile(apk));
        // Clearing defaults opens this app's details page in system settings.
        select(activity, R.id.menu_clear_defaults);
        Intent intent = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.qualetro.apkchecker", intent.getDataString());
        // Uninstall targets this app's own package.
        select(activity, R.id.menu_uninstall);
        intent = started();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, intent.getAction());
        assertEquals("package:com.qualetro.apkchecker", intent.getDataString());
    }
}
