/*
 * Shows the details of an APK file and, when one exists, of the installed package, and offers
 * actions on that APK: rename the file, save the launcher icon, open the store page, or pass the
 * file to a chosen package installer. onCreate picks the theme from the preferences and, on
 * Marshmallow and later, asks for storage permission before it wires the install button and starts
 * a LoadAppTask; onRequestPermissionsResult does the same work once the user answers. Actions that
 * need loaded data are recorded as pending flags while the ApkInfo is not yet valid. The fields
 * are package-visible and the activity is passed to many listener, runnable and task objects, so
 * they share this state. On Lollipop and later every dialog is built with a style that follows
 * lightTheme.
 */
package com.qualetro.apkchecker;

import android.Manifest;
import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetro.apkchecker.util.ApkInfo;
import com.qualetro.apkchecker.util.AppUtils;
import com.qualetro.apkchecker.util.Constants;
import com.qualetro.apkchecker.util.InfoItem;
import com.qualetro.apkchecker.util.PrefsManager;
import com.qualetro.apkchecker.util.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
    /**
     * Created first in onCreate, before the theme is chosen, and stays null until then; every
     * other method assumes it is set.
     */
    PrefsManager prefs = null;

    /**
     * Filled by resolveApkFile from the data of the launching intent.
     */
    Uri apkUri = null;
    /**
     * The APK in use. resolveApkFile fills it, and renameApk swaps in the renamed file through
     * setApkFile. When it is null, launchInstaller falls back to the intent data.
     */
    File apkFile = null;
    /**
     * Details of the APK file, shown in the include_uninstalled block. installedInfo below holds
     * the installed package, and the save-icon menu chooses between the two by scroll position.
     */
    ApkInfo apkInfo = new ApkInfo();
    ApkInfo installedInfo = new ApkInfo();

    /**
     * These three are set when the matching action is asked for while the needed ApkInfo is not
     * valid or has no package name yet.
     */
    boolean pendingApkRename = false;
    boolean pendingPicRename = false;
    boolean pendingViewInMarket = false;
    /**
     * Cleared in onDestroy. After that the prompt methods skip their dialogs and act at once with
     * the stored formats.
     */
    boolean active = true;
    /**
     * Set only after startActivity for the installer succeeds. Together with active being false,
     * it stops openInMarket and the rename path.
     */
    boolean installerLaunched = false;
    /**
     * These toggles are flipped on each call while a "remember" preference is on, so a stored
     * choice is applied on every second request.
     */
    boolean apkNameRemembered = false;
    boolean apkPicNameRemembered = false;
    boolean installedPicNameRemembered = false;
    /**
     * Read from the preferences only when developer mode is on, so it stays false otherwise.
     */
    boolean lightTheme = false;
    boolean devMode = false;

    /**
     * A bit set indexed by InfoItem ordinal, reloaded from the "hide_flags" preference in
     * initViews with the same default. In showInfoRows the launcher icon row is shown only when
     * its bit is set.
     */
    int hideFlags = 127713275;

    /**
     * Each of these is non-null only while setLoadingState shows it: pd for the modal dialog and
     * pb for the inline bar.
     */
    ProgressDialog pd = null;
    ProgressBar pb = null;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must exist before the theme check below, because setTheme has to run before
        // super.onCreate and setContentView for the theme to take effect.
        prefs = new PrefsManager(this);

        devMode = prefs.getBoolean("dev_mode");
        if (devMode) { //判断开发者模式决定主题
            lightTheme = prefs.getBoolean("light_theme");
            if (lightTheme) {
                setTheme(R.style.app_theme_light);
            }
        }

        super.onCreate(savedInstanceState);

        // requestWindowFeature throws if it is called after setContentView, so this check must
        // stay above that call.
        if (Constants.sdkInt < Build.VERSION_CODES.LOLLIPOP) { //Hold to use setProgressBarIndeterminateVisibility(boolean).
            requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        }

        setContentView(R.layout.activity_main);

        if (Constants.sdkInt >= Build.VERSION_CODES.M) { //权限检查
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(this, R.string.toast_request_permission, Toast.LENGTH_LONG).show();
                }
                // Returning skips initViews and the load. onRequestPermissionsResult runs both
                // once the user answers, matching on request code 0.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                return;
            }
        }

        initViews();

        new LoadAppTask(this, false).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The developer menu is inflated only on Honeycomb and later with developer mode on. On
        // older versions the regular menu is used, and onPrepareOptionsMenu makes its developer
        // group visible.
        getMenuInflater().inflate(Constants.sdkInt >= Build.VERSION_CODES.HONEYCOMB && devMode
                ? R.menu.menu_main_dev : R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Late callbacks check this flag, so a prompt that arrives after destruction acts without
        // opening a dialog.
        active = false;

        // Deletes each entry directly inside the external cache directory. File.delete fails on a
        // directory that is not empty, so such folders and their contents remain.
        File dir = getExternalCacheDir();
        if (dir != null) {
            for (File f : dir.listFiles()) {
                f.delete();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_rename:
                promptApkNameFormat(apkInfo);
                return true;
            case R.id.menu_save_icon: {
                View vContent = findViewById(R.id.sv_content);
                View vUninstalled = findViewById(R.id.include_uninstalled);
                // A scroll offset at or past the height of the APK block means the installed
                // section is on screen. For example, with a block 800 px tall, scrollY 850 saves
                // the installed icon and scrollY 300 saves the APK icon.
                if (vContent.getScrollY() >= vUninstalled.getMeasuredHeight()) {
                    promptPicNameFormat(installedInfo);
                } else {
                    promptPicNameFormat(apkInfo);
                }
                return true;
            }
            case R.id.menu_view_in_market:
                // The package name is empty until loading finishes, so the request is kept as
                // pendingViewInMarket.
                if (!TextUtils.isEmpty(apkInfo.packageName)) {
                    openInMarket(apkInfo.packageName, false);
                } else {
                    pendingViewInMarket = true;
                }
                return true;
            case R.id.menu_light_theme: { //开发者模式加入轻量主题（需要重启）
                // Only the preference changes here. onCreate reads the theme, so the change shows
                // after the activity is recreated.
                prefs.toggle("light_theme");
                Toast.makeText(this, R.string.toast_reboot, Toast.LENGTH_SHORT).show();
                return true;
            }
            case R.id.menu_batch_rename: { //开发者模式加入批量重命名
                prefs.toggle("batch_rename");
                // Android does not flip checkable items by itself, so item.isChecked() still holds
                // the state set in onPrepareOptionsMenu before this click. !isChecked therefore
                // means the feature is being turned on: the component is enabled and the dialog is
                // shown.
                AppUtils.setComponentEnabled(this,
                        new ComponentName(this, BatchRenameActivity.class),
                        !item.isChecked());
                if (!item.isChecked()) {
                    showBatchRenameDialog();
                } else {
                    Toast.makeText(this, R.string.toast_batch_rename_removed, Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            case R.id.menu_extra_label: { //高级选项
                // The default of true here must match the one in onPrepareOptionsMenu, or the
                // check mark and the stored value would disagree when the key is unset.
                prefs.put("extra_label", !prefs.getBoolean("extra_label", true));
                Toast.makeText(this, R.string.toast_reboot, Toast.LENGTH_SHORT).show();
                return true;
            }
            case R.id.menu_make_lines:
                showMakeLinesDialog();
                return true;
            case R.id.menu_set_installer:
                showSetInstallerDialog();
                return true;
            case R.id.menu_clear_defaults:
                clearDefaultApps();
                return true;
            case R.id.menu_uninstall:
                // Passes this app's own package, so this item uninstalls the checker itself.
                uninstallPackage(getPackageName());
                return true;
            case R.id.menu_help:
                showAboutDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (!devMode) {
            return super.onPrepareOptionsMenu(menu);
        }

        // Depends on the menu layout: the developer submenu must be at index 3, and its items 0, 1
        // and 2 must be light theme, batch rename and extra label, in that order.
        SubMenu subMenu = menu.getItem(3).getSubMenu(); //开发者识别选项
        if (Constants.sdkInt < Build.VERSION_CODES.HONEYCOMB) { //旧版视图
            subMenu.setGroupVisible(R.id.group_dev_mode, true);
        }

        subMenu.getItem(0).setChecked(prefs.getBoolean("light_theme"));
        subMenu.getItem(1).setChecked(prefs.getBoolean("batch_rename"));
        subMenu.getItem(2).setChecked(prefs.getBoolean("extra_label", true));
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs whether or not the permission was granted, so the install button works even after a
        // refusal. Only the load below requires the grant.
        initViews();
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new LoadAppTask(this, false).execute();
            }
        }
    }

    private void initViews() {
        // Uses the same default as the field, so an unset preference behaves like a fresh start.
        hideFlags = prefs.getInt("hide_flags", 127713275);

        // Done only once. The component is enabled the first time, and "hide_icon" then stays true
        // so later launches skip this step.
        if (!prefs.getBoolean("hide_icon")) {
            AppUtils.setComponentEnabled(this,
                    new ComponentName(this, HelloActivity.class),
                    true);
            prefs.put("hide_icon", true);
        }

        Button bt = (Button) findViewById(R.id.bt_install);
        // The install button is wired here, which is why onRequestPermissionsResult must call
        // initViews when onCreate returned early.
        bt.setOnClickListener(new MainFabClickListener(this));
        bt.setOnLongClickListener(new LongClickHideListener(this));
    }

    /**
     * （显示或隐藏）
     */
    void showInfoRows(View rootView, ApkInfo apkInfo) {
        // An invalid ApkInfo leaves every row exactly as the layout defines it.
        if (!apkInfo.valid) {
            return;
        }

        // The four arrays are parallel. Position i names the row, tag, value view and text source
        // for the same item, and it also indexes getTexts() and getSpannables(), with InfoItem.LI
        // at the icon position. A new item needs an entry at the same position in all four arrays.
        final int[] ROW_IDS = {
                R.id.tr_first_install, //首次安装时间
                R.id.tr_last_update, //上次更新时间
                R.id.tr_installed_from, //安装来源
                R.id.tr_file_path, //文件路径
                R.id.tr_file_name, //文件名
                R.id.tr_file_size, //文件大小
                R.id.tr_launcher_icon, //启动图标
                R.id.tr_package_name, //包名
                R.id.tr_app_name, //应用名
                R.id.tr_ver_name, //版本名
                R.id.tr_ver_code, //版本号
                R.id.tr_compiling_time, //编译时间
                R.id.tr_min_sdk, //最小SDK
                R.id.tr_target_sdk, //目标SDK
                R.id.tr_supported_abis, //应用支持的ABI（即CPU架构）
                R.id.tr_req_permissions, //应用请求的权限
                R.id.tr_permissions, //应用支持的权限
                R.id.tr_flags, //Flags应用支持的其他特性
                R.id.tr_launcher_activity, //启动Activity
                R.id.tr_activities, //内含Activity
                R.id.tr_services, //内含服务
                R.id.tr_providers, //内含提供器
                R.id.tr_receivers, //内含接收器
                R.id.tr_signatures, //应用签名
                R.id.tr_certificate_fingerprints, //签名证书指纹
                R.id.tr_certificate_start, //证书有效期开始时间
                R.id.tr_certificate_end, //证书有效期结束时间
                R.id.tr_icon_size, //启动图标大小
        };
        final int[] TAG_IDS = {
                R.id.tv_tag_first_install, //首次安装时间标签
                R.id.tv_tag_last_update,
                R.id.tv_tag_installed_from,
                R.id.tv_tag_file_path,
                R.id.tv_tag_file_name,
                R.id.tv_tag_file_size,
                R.id.tv_tag_launcher_icon,
                R.id.tv_tag_package_name,
                R.id.tv_tag_app_name,
                R.id.tv_tag_ver_name,
                R.id.tv_tag_ver_code,
                R.id.tv_tag_compiling_time,
                R.id.tv_tag_min_sdk,
                R.id.tv_tag_target_sdk,
                R.id.tv_tag_supported_abis,
                R.id.tv_tag_req_permissions,
                R.id.tv_tag_permissions,
                R.id.tv_tag_flags,
                R.id.tv_tag_launcher_activity,
                R.id.tv_tag_activities,
                R.id.tv_tag_services,
                R.id.tv_tag_providers,
                R.id.tv_tag_receivers,
                R.id.tv_tag_signatures,
                R.id.tv_tag_certificate_fingerprints,
                R.id.tv_tag_certificate_start,
                R.id.tv_tag_certificate_end,
                R.id.tv_tag_icon_size,
        };
        final int[] TEXT_IDS = {
                R.id.tv_first_install, //首次安装时间内容
                R.id.tv_last_update,
                R.id.tv_installed_from,
                R.id.tv_file_path,
                R.id.tv_file_name,
                R.id.tv_file_size,
                R.id.iv_launcher_icon,
                R.id.tv_package_name,
                R.id.tv_app_name,
                R.id.tv_ver_name,
                R.id.tv_ver_code,
                R.id.tv_compiling_time,
                R.id.tv_min_sdk,
                R.id.tv_target_sdk,
                R.id.tv_supported_abis,
                R.id.tv_req_permissions,
                R.id.tv_permissions,
                R.id.tv_flags,
                R.id.tv_launcher_activity,
                R.id.tv_activities,
                R.id.tv_services,
                R.id.tv_providers,
                R.id.tv_receivers,
                R.id.tv_signatures,
                R.id.tv_certificate_fingerprints,
                R.id.tv_certificate_start,
                R.id.tv_certificate_end,
                R.id.tv_icon_size,
        };
        // Chooses, for each position, whether the value comes from the plain string array or from
        // the spannable array.
        final boolean[] IS_SPAN_TEXTS = {
                false, //首次安装时间（常规文本）
                false, //上次更新时间
                true, //安装来源（SpannableStringBuilder）
                true, //文件路径
                true, //文件名
                false, //文件大小
                false, //启动图标
                false, //包名
                false, //应用名
                false, //版本名
                false, //版本号
                false, //编译时间
                true, //最小SDK
                true, //目标SDK
                true, //应用支持的ABI（即CPU架构）
                true, //应用请求的权限
                true, //应用支持的权限
                false, //Flags应用支持的其他特性
                false, //启动Activity
                true, //内含Activity
                true, //内含服务
                true, //内含提供器
                true, //内含接收器
                true, //应用签名
                false, //签名证书指纹
                false, //证书有效期开始时间
                false, //证书有效期结束时间
                true, //启动图标大小
        };

        String infoArr[] = apkInfo.getTexts();
        SpannableStringBuilder[] infoSpannableArr = apkInfo.getSpannables();

        int i = 0;
        for (; i < TEXT_IDS.length; i++) {
            // The icon is a drawable rather than text, so it is handled after both loops.
            if (i == InfoItem.LI.ordinal()) { //启动图标单独处理
                continue;
            }

            TextView tv;
            if (!IS_SPAN_TEXTS[i]) {
                // Rows are only set to GONE here and are never made visible again. The tag loop
                // below relies on that visibility to skip hidden rows.
                if (TextUtils.isEmpty(infoArr[i])) { //传入空值时则隐藏该内容项
                    rootView.findViewById(ROW_IDS[i]).setVisibility(View.GONE);
                    continue;
                }

                tv = (TextView) rootView.findViewById(TEXT_IDS[i]);
                tv.setText(infoArr[i]);
            } else {
                // A null builder and an empty builder both hide the row, so a spannable array may
                // leave gaps as null.
                if (infoSpannableArr[i] == null || infoSpannableArr[i].length() <= 0) {
                    rootView.findViewById(ROW_IDS[i]).setVisibility(View.GONE);
                    continue;
                }

                tv = (TextView) rootView.findViewById(TEXT_IDS[i]);
                tv.setText(infoSpannableArr[i]);
            }

            // Before Honeycomb the value views get their own long-click handler.
            if (Constants.sdkInt < Build.VERSION_CODES.HONEYCOMB) { //响应长按
                tv.setOnLongClickListener(new FieldLongClickListener(this));
            }
        }

        for (i = 0; i < TAG_IDS.length; i++) {
            // Only visible rows get a long-click handler on their tag. The icon row has not been
            // hidden yet at this point, so its tag is always wired.
            if (rootView.findViewById(ROW_IDS[i]).getVisibility() == View.GONE) {
                continue;
            }
            rootView.findViewById(TAG_IDS[i]).setOnLongClickListener(new TagLongClickListener(this));
        }

        // The icon row stays visible only when a drawable was loaded and the LI bit is set in
        // hideFlags. Otherwise it is hidden even when an icon exists.
        if (apkInfo.launcherIcon == null
                || !AppUtils.isFlagSet(hideFlags, InfoItem.LI.ordinal())) {
            rootView.findViewById(R.id.tr_launcher_icon).setVisibility(View.GONE);
        } else { //显示启动图标
            ImageView iv = (ImageView) rootView.findViewById(R.id.iv_launcher_icon);
            iv.setImageDrawable(apkInfo.launcherIcon);
            iv.setOnLongClickListener(new IconLongClickListener(this, apkInfo));
        }
    }

    /**
     * 选择图标文件名格式，已记住选择时直接保存图标。
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void promptPicNameFormat(ApkInfo info) {
        // The request is kept until the info becomes valid.
        if (!info.valid) {
            pendingPicRename = true;
            return;
        }

        // Once destroyed there is no window for a dialog, so the stored format is used directly.
        if (!active) {
            applyPicNameFormat(info);
            return;
        }

        // With the format remembered, each call flips one of two flags and a stored choice is
        // applied only when its flag comes out true, so for each kind of APK the calls alternate
        // between saving directly and showing the dialog. For an APK that is not installed,
        // starting from false: the 1st call sets apkPicNameRemembered to true and saves; the 2nd
        // sets it false and shows the dialog; the 3rd saves again.
        if (prefs.getBoolean("remember_pic_name_format")) {
            // When info.installed is true this leaves apkPicNameRemembered unchanged; when false it
            // inverts it.
            apkPicNameRemembered = info.installed == apkPicNameRemembered;
            // When info.installed is true this inverts installedPicNameRemembered; when false it
            // leaves it unchanged.
            installedPicNameRemembered = info.installed != installedPicNameRemembered;
            if (info.installed) {
                if (installedPicNameRemembered) {
                    applyPicNameFormat(info);
                    return;
                }
            } else {
                if (apkPicNameRemembered) {
                    applyPicNameFormat(info);
                    return;
                }
            }
        }

        AlertDialog.Builder builder = Constants.sdkInt < Build.VERSION_CODES.LOLLIPOP
                ? new AlertDialog.Builder(this)
                : new AlertDialog.Builder(this,
                lightTheme ? R.style.alert_dialog_style_light : R.style.alert_dialog_style);
        // Format id 1 is preselected when nothing is stored, the same default that
        // applyPicNameFormat reads.
        builder.setTitle(R.string.dia_title_name_pic_rule)
                .setSingleChoiceItems(R.array.pic_names,
                        prefs.getInt("pic_name_format_id", 1),
                        new PicNameFormatListener(this, info))
                .setPositiveButton(R.string.dia_bt_always, new PicNameRememberListener(this, info))
                .setNegativeButton(R.string.dia_bt_once, new PicNameOnceListener(this, info))
                .create()
                .show();
    }

    /**
     * 保存图标。
     */
    void applyPicNameFormat(ApkInfo info) {
        // The stored id indexes this resource array, so the array must keep the same order as
        // R.array.pic_names shown in the dialog.
        final String[] PIC_NAME_FORMATS = getResources().getStringArray(R.array.pic_names_format);
        int formatId = prefs.getInt("pic_name_format_id", 1);
        // An id outside the array, for example one saved before the array shrank, silently saves
        // nothing.
        if (formatId >= 0 && formatId < PIC_NAME_FORMATS.length) {
            // A Handler built here posts to the calling thread's looper, so the save runs after
            // the current callback, such as a dialog click, has returned.
            new Handler().post(new SaveIconRunnable(this, info, PIC_NAME_FORMATS, formatId));
        }
    }

    /**
     * 设置APK文件。
     */
    private void setApkFile(File apkFile) {
        // Reloads only after the first load has succeeded and only for a file that still exists.
        // Otherwise both the field and the displayed data stay as they were.
        if (!apkInfo.valid) {
            return;
        }

        if (apkFile == null || !apkFile.exists()) {
            return;
        }

        this.apkFile = apkFile;
        apkInfo.load(apkFile);
        // Refreshes the APK block only. The installed block keeps its rows.
        showInfoRows(findViewById(R.id.include_uninstalled), apkInfo);
    }

    final void showInstalledCheckBox() {
        CheckBox cb = (CheckBox) findViewById(R.id.cb_show_installed);
        cb.setVisibility(View.VISIBLE);
        // The checkbox is hidden in the layout until this is called.
        cb.setOnCheckedChangeListener(new ShowInstalledCheckListener(this));
    }

    /**
     * 在应用市场中查找。
     *
     * @param enforce 为false时失败后再试一次。
     */
    void openInMarket(String packageName, boolean enforce) {
        // Once the installer has taken over and this activity is gone, no store page is opened.
        if (!active && installerLaunched) {
            return;
        }

        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        // The first try uses the market scheme. If no activity handles it, the catch calls again
        // with enforce true and the https page, which does not retry, so there are at most two
        // attempts.
        String url = String.format(enforce ? "https://play.google.com/store/apps/details?id=%1$s"
                : "market://details?id=%1$s", packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.d("APKCHECKER", String.format("No any markets to deal with %1$s.", url));
            if (!enforce) {
                openInMarket(packageName, true);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void showHelpDialog(String hint) {
        // A null or empty hint shows nothing.
        if (TextUtils.isEmpty(hint)) {
            return;
        }

        AlertDialog.Builder builder = Constants.sdkInt < Build.VERSION_CODES.LOLLIPOP
                ? new AlertDialog.Builder(this)
                : new AlertDialog.Builder(this,
                lightTheme ? R.style.alert_dialog_style_light : R.style.alert_dialog_style);
        AlertDialog dialog = builder.setTitle(R.string.dia_title_help)
                .setMessage(hint)
                .setPositiveButton(R.string.dia_bt_got_it, null)
                .create();
        dialog.show();

        // getButton returns the button only once the dialog has been shown, so the listener is
        // attached after show().
        Button btOk = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btOk.setOnLongClickListener(new HelpButtonLongClickListener(this, btOk));
    }

    /**
     * 显示帮助对话框。
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showAboutDialog() {
        AlertDialog.Builder builder = Constants.sdkInt < Build.VERSION_CODES.LOLLIPOP
                ? new AlertDialog.Builder(this)
                : new AlertDialog.Builder(this,
                lightTheme ? R.style.alert_dialog_style_light : R.style.alert_dialog_style);
        AlertDialog dialog = builder.setTitle(R.string.dia_title_help)
                .setMessage(AppUtils.buildHelpText(this))
                .setPositiveButton(R.string.dia_bt_close, null)
                .setNegativeButton(R.string.dia_bt_market, new AboutMarketListener(this))
                .setNeutralButton(R.string.dia_bt_thanks, new AboutThanksListener(this))
                .create();
        dialog.show();

        Button btOk = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btOk.setOnLongClickListener(new HelpButtonLongClickListener(this, btOk));
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void showThanksDialog() {
        AlertDialog.Builder builder = Constants.sdkInt < Build.VERSION_CODES.LOLLIPOP
                ? new AlertDialog.Builder(this)
                : new AlertDialog.Builder(this,
                lightTheme ? R.style.alert_dialog_style_light : R.style.alert_dialog_style);
        AlertDialog dialog = builder.setTitle(R.string.dia_title_thanks)
                .setMessage(R.string.dia_thanks_desc)
                .setPositiveButton(R.string.dia_bt_close, null)
                .create();
        dialog.show();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void clearDefaultApps() {
        // From Gingerbread on, this opens the system details page where the user clears defaults.
        // Older versions clear this package's preferred activities directly and confirm with a
        // toast.
        if (Constants.sdkInt >= Build.VERSION_CODES.GINGERBREAD) {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } else {
            getPackageManager().clearPackagePreferredActivities(getPackageName());
            Toast.makeText(this, R.string.toast_cleared_defaults, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 卸载应用。
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void uninstallPackage(String packageName) {
        Intent intent = new Intent();
        // Uses the dedicated uninstall action where it exists and the older delete action
        // otherwise. Both take a package: URI.
        if (Constants.sdkInt >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            intent.setAction(Intent.ACTION_UNINSTALL_PACKAGE);
        } else {
            intent.setAction(Intent.ACTION_DELETE);
        }
        intent.setData(Uri.parse("package:" + packageName));
        startActivity(intent);
    }

    /**
     * 设置系统安装器。
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void showSetInstallerDialog() {
        // Holds true on every version from Honeycomb on, so the light layout is used only on older
        // versions with the light theme.
        boolean darkTheme = Constants.sdkInt >= Build.VERSION_CODES.HONEYCOMB
                || !lightTheme;
        ViewGroup vg = (ViewGroup) getLayoutInflater()
                .inflate(darkTheme ? R.layout.dialog_set_installer
                        : R.layout.dialog_set_installer_light, null);

        final Spinner spPackages = (Spinner) vg.findViewById(R.id.sp_packages);
        final Spinner spClasses = (Spinner) vg.findViewById(R.id.sp_classes);

        // The first time through, a detected installer is stored. Later visits keep whatever the
        // user set.
        if (!prefs.hasKey("installer_package_name")) { //查找系统支持的专用安装器
            String[] installer = AppUtils.findSystemInstaller(this);
            if (installer != null) { //如果找到则自动设定为系统安装器
                prefs.edit("installer_package_name", installer[0])
                        .edit("installer_class_name", installer[1])
                        .apply();
            }
        }

        // With nothing stored, the first entry of Constants.INSTALLERS supplies both names.
        String installerPackageName = prefs.getString("installer_package_name",
                Constants.INSTALLERS[0][0]);
        String installerClassName = prefs.getString("installer_class_name",
                Constants.INSTALLERS[0][1]);
        // Removes the package prefix so the class shows in short form. For example, package "a.b"
        // and class "a.b.Install" give ".Install".
        installerClassName = installerClassName.replace(installerPackageName, "");
        final String[] initInstaller = new String[]{installerPackageName, installerClassName};

        // Filled in by the two spinner listeners and read by the OK listener. Until a selection is
        // made, both slots stay null.
        final String[] newInstaller = new String[2];

        final List<CharSequence> packageList = new ArrayList<>();
        final ArrayAdapter<CharSequence> packageAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item, packageList);
        packageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPackages.setAdapter(packageAdapter);

        final List<CharSequence> classList = new ArrayList<>();
        final ArrayAdapter<CharSequence> classAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item, classList);
        classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spClasses.setAdapter(classAdapter);

        // The package listener gets the class list, its adapter and the starting pair, so it can
        // refill the class spinner when the package changes.
        spPackages.setOnItemSelectedListener(new SpinnerSelectionListener(this, newInstaller,
                packageList, classList, initInstaller, spClasses, classAdapter));
        spClasses.setOnItemSelectedListener(new InstallerClassSelectedListener(this,
                newInstaller, classList));

        AlertDialog.Builder builder = Constants.sdkInt < Build.VERSION_CODES.LOLLIPOP
                ? new AlertDialog.Builder(this)
                : new AlertDialog.Builder(this,
                lightTheme ? R.style.alert_dialog_style_light : R.style.alert_dialog_style);
        builder.setTitle(R.string.dia_title_set_installer)
                .setView(vg)
                .setPositiveButton(R.string.dia_bt_ok, new SetInstallerOkListener(this, newInstaller))
                .setNeutralButton(R.string.dia_bt_reset, new SetInstallerResetListener(this))
                .setNegativeButton(R.string.dia_bt_cancel, null)
                .create()
                .show();

        // Posted so that the package list is filled and the starting selection made after the
        // dialog has been shown.
        new Handler().post(new SetInstallerPostRunnable(this, packageList, initInstaller,
                spPackages, packageAdapter));
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void showMakeLinesDialog() {
        int infoNum = InfoItem.values().length;
        // Expands the stored bit set into one boolean per InfoItem, indexed by ordinal.
        boolean[] infoFlags = AppUtils.decodeFlags(hideFlags, infoNum);

        final int[] FLAG_ORDER = Constants.FLAG_ORDER;

        boolean[] infoChoices = new boolean[infoNum];
        // Moves the flags into display order: checkbox i of R.array.items reflects flag
        // FLAG_ORDER[i]. For example, if FLAG_ORDER[0] were 3, the first checkbox would show bit
        // 3.
        for (int i = 0; i < infoChoices.length; i++) {
            infoChoices[i] = infoFlags[FLAG_ORDER[i]];
        }

        AlertDialog.Builder builder = Constants.sdkInt < Build.VERSION_CODES.LOLLIPOP
                ? new AlertDialog.Builder(this)
                : new AlertDialog.Builder(this,
                lightTheme ? R.style.alert_dialog_style_light : R.style.alert_dialog_style);
        builder.setTitle(R.string.dia_title_make_lines)
                .setMultiChoiceItems(R.array.items, infoChoices,
                        new HideFlagsMultiChoiceListener(this, infoChoices))
                .setPositiveButton(R.string.dia_bt_ok, new HideFlagsConfirmListener(this,
                        infoNum, infoFlags, infoChoices))
                .setNeutralButton(R.string.dia_bt_reset, new HideFlagsListener(this))
                .setNegativeButton(R.string.dia_bt_cancel, null)
                .create()
                .show();
    }

    /**
     * 重命名APK。
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void promptApkNameFormat(ApkInfo info) {
        // Recorded for later while the info is not loaded.
        if (!info.valid) {
            pendingApkRename = true;
            return;
        }

        // After destruction the rename is done without a dialog, unless the installer was
        // launched.
        if (!active) {
            if (!installerLaunched) {
                renameApk(info);
            }
            return;
        }

        // Developer mode keeps its own "remember" flag and format id, under keys ending in "_2".
        if (prefs.getBoolean(devMode ? "remember_apk_name_format_2"
                : "remember_apk_name_format")) {
            // Flips on each call while "remember" is on, so the stored format is applied on every
            // other request and the dialog is shown on the rest.
            apkNameRemembered = !apkNameRemembered;
            if (apkNameRemembered) {
                renameApk(info);
                return;
            }
        }

        AlertDialog.Builder builder = Constants.sdkInt < Build.VERSION_CODES.LOLLIPOP
                ? new AlertDialog.Builder(this)
                : new AlertDialog.Builder(this,
                lightTheme ? R.style.alert_dialog_style_light : R.style.alert_dialog_style);
        builder.setTitle(R.string.dia_title_rename_apk_rule)
                .setSingleChoiceItems(devMode ? R.array.apk_names_2 : R.array.apk_names,
                        devMode ? prefs.getInt("apk_name_format_id_2", 2)
                                : prefs.getInt("apk_name_format_id", 1),
                        new ApkNameFormatListener(this, info))
                .setPositiveButton(R.string.dia_bt_always, new ApkNameRememberListener(this, info))
                .setNegativeButton(R.string.dia_bt_once, new ApkNameNoRememberListener(this, info))
                .create()
                .show();
    }

    final void renameApk(ApkInfo info) {
        // Developer mode uses a separate format array, with default id 2 instead of 1. The id must
        // stay within the array that matches the mode.
        final String[] APK_NAME_FORMATS = devMode ? getResources().getStringArray(R.array.apk_names_format_2)
                : getResources().getStringArray(R.array.apk_names_format);
        int formatId = devMode ? prefs.getInt("apk_name_format_id_2", 2)
                : prefs.getInt("apk_name_format_id", 1);
        if (formatId >= 0 && formatId < APK_NAME_FORMATS.length) {
            // Builds the new name from the app fields and the chosen format. A null result means
            // nothing was renamed, and no message is shown.
            File file = AppUtils.renameApk(apkFile.getPath(), info.appName, info.packageName,
                    info.versionName, info.versionCode, APK_NAME_FORMATS[formatId]);
            if (file != null) {
                // A new file with the same size as the last recorded rename is taken to be the
                // same APK renamed again. Only the new path is updated, so "last_apk_old" keeps
                // the first path that findMovedApk matches against.
                if (prefs.getLong("last_apk_size") == file.length()) { //检测该文件是否已被重命名过
                    prefs.put("last_apk_new", file.getPath());
                } else {
                    prefs.edit("last_apk_old", apkFile.getPath())
                            .edit("last_apk_new", file.getPath())
                            .put("last_apk_size", file.length())
                            .apply();
                }
                // Points apkFile at the renamed file and reloads its details before the toast.
                setApkFile(file);
                Toast.makeText(this,
                        String.format(getString(R.string.toast_renamed), file.getName()),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    final boolean launchInstaller() {
        Uri data;
        // With no resolved file, the intent data is used: as a file URI when a path can be found
        // for it, and otherwise unchanged.
        if (apkFile == null) {
            String filePath = UriUtils.getFilePath(this, getIntent().getData());
            data = filePath == null ? getIntent().getData() : Uri.fromFile(new File(filePath));
        } else {
            data = Uri.fromFile(apkFile);
        }

        String packageName = prefs.getString("installer_package_name",
                Constants.INSTALLERS[0][0]);
        String className = prefs.getString("installer_class_name",
                Constants.INSTALLERS[0][1]);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Targets the stored installer component directly instead of letting the system choose.
        intent.setClassName(packageName, className);
        intent.setData(data);
        try {
            startActivity(intent);
            // The activity finishes as soon as the installer starts. installerLaunched is then set
            // so that later prompt callbacks do nothing.
            finish();
            installerLaunched = true;
            return true;
        } catch (ActivityNotFoundException e) {
            // When the stored component cannot be started, a detected system installer replaces
            // the preference and the launch is tried again with it. With none found, a toast
            // reports the failure.
            String[] installer = AppUtils.findSystemInstaller(this);
            if (installer != null) { //找到专用安装器的情况
                prefs.edit("installer_package_name", installer[0])
                        .edit("installer_class_name", installer[1])
                        .apply();
                return launchInstaller();
            }
            Log.d("APKCHECKER", String.format("Failed to launch package installer (%1$s, %2$s).",
                    packageName, className));
            Toast.makeText(this, R.string.toast_no_system_installer, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 解析APK文件。
     */
    final void resolveApkFile() {
        // Tries, in order: the direct file path of the intent URI; then, if that file no longer
        // exists, a match against the stored record of the last rename; and last, if the file is
        // still null or unreadable, UriUtils.resolveUriFile.
        apkUri = getIntent().getData();
        String filePath = UriUtils.getFilePath(this, apkUri);

        File file = null;
        if (filePath != null) {
            file = new File(filePath);
        }
        // Runs only when a path was found. A URI with no file path goes straight to
        // resolveUriFile.
        if (file != null && !file.exists()) {
            file = AppUtils.findMovedApk(prefs.getString("last_apk_old", null),
                    prefs.getString("last_apk_new", null),
                    prefs.getLong("last_apk_size", -1L), file);
        }
        if (file == null || !file.canRead()) {
            file = UriUtils.resolveUriFile(this, apkUri, file);
        }

        apkFile = file;
    }

    /**
     * 以圆形动画收起界面。
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    final void revealContent() {
        final View vRoot = findViewById(R.id.ll_root);
        int w = vRoot.getMeasuredWidth();
        int h = vRoot.getMeasuredHeight();
        // The radius is the diagonal plus one, so a circle centred on the bottom-left corner
        // covers the whole view. For example, w 300 and h 400 give 500 + 1 = 501.
        final int BALL_R = (int) Math.sqrt(w * w + h * h) + 1;
        if (w > 0 && h > 0) {
            // Shrinks from the full radius to zero around the bottom-left point (0, h), so the
            // content closes toward that corner.
            final Animator animator = ViewAnimationUtils.createCircularReveal(vRoot,
                    0, h, BALL_R, 0);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(getResources().getInteger(
                    android.R.integer.config_mediumAnimTime));
            animator.addListener(new RevealAnimatorListener(this, vRoot, h, BALL_R));
            animator.start();
        } else {
            launchInstaller();
        }
    }

    /**
     * 开启开发者模式。
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void enableDevMode() {
        // The stored settings are copied only on the first switch, so a second call cannot
        // overwrite the developer format choices.
        if (devMode) {
            Toast.makeText(this, R.string.toast_dev_already, Toast.LENGTH_SHORT).show();
            return;
        }

        // Seeds the developer settings from the normal ones, with the format id one higher. For
        // example, a stored normal id 1 becomes developer id 2, which matches the two defaults.
        prefs.edit("apk_name_format_id_2",
                prefs.getInt("apk_name_format_id", 1) + 1)
                .setBoolean("remember_apk_name_format_2",
                        prefs.getBoolean("remember_apk_name_format"))
                .apply();
        devMode = true;
        prefs.put("dev_mode", true);

        if (Constants.sdkInt >= Build.VERSION_CODES.HONEYCOMB) {
            // Makes the system call onCreateOptionsMenu again so the developer menu is inflated.
            // Before Honeycomb, onPrepareOptionsMenu already runs each time the menu opens.
            invalidateOptionsMenu();
        }
        Toast.makeText(this, R.string.toast_dev_mode, Toast.LENGTH_SHORT).show();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showBatchRenameDialog() {
        AlertDialog.Builder builder = Constants.sdkInt < Build.VERSION_CODES.LOLLIPOP
                ? new AlertDialog.Builder(this)
                : new AlertDialog.Builder(this,
                lightTheme ? R.style.alert_dialog_style_light : R.style.alert_dialog_style);
        builder.setTitle(R.string.dia_title_batch_rename)
                .setMessage(R.string.dia_batch_rename_desc)
                .setPositiveButton(R.string.dia_bt_close, null)
                .create()
                .show();
    }

    /**
     * 加载工作所用的对话框，视SDK版本以及主题进行选择。
     */
    void setLoadingState(boolean progress, boolean show) {
        // From Lollipop on, progress chooses the indicator: false shows a modal dialog and true
        // shows the inline bar. Older versions use the title-bar indicator requested in onCreate
        // for both.
        if (Constants.sdkInt >= Build.VERSION_CODES.LOLLIPOP) { //对话框加载
            if (show) {
                if (!progress) {
                    pd = new ProgressDialog(this, lightTheme
                            ? R.style.alert_dialog_style_light : R.style.alert_dialog_style);
                    pd.setMessage(getString(R.string.dia_loading));
                    pd.setIndeterminate(false);
                    pd.show();
                } else {
                    pb = (ProgressBar) findViewById(R.id.pb_loading);
                    pb.setIndeterminate(true);
                    pb.setVisibility(View.VISIBLE);
                }
            } else {
                if (!progress) {
                    // The hide paths check for null and clear the field, so a second hide does
                    // nothing.
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                        pd = null;
                    }
                } else {
                    if (pb != null) {
                        pb.setVisibility(View.GONE);
                        pb = null;
                    }
                }
            }
        } else {
            setProgressBarIndeterminateVisibility(show);
        }
    }
}
