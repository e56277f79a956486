/*
 * Builds the text of every info row for one package from a PackageInfo. load copies the basics
 * into public fields, then fills rows through set, which keeps a value only when its InfoItem bit
 * in hideFlags is on and the value is not empty. Compile time, ABIs and the signing certificate
 * don't come from the PackageInfo: readFile gets them by opening the APK as a jar. The context and
 * display settings are kept, so load(File) can repeat the same load on a renamed file and getIcon
 * can size the icon later.
 */
package com.qualetro.apkchecker.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The details of one APK, or of the installed copy of its package, as the info rows show them.
 * getTexts() and getSpannables() are indexed like InfoItem; a hidden or empty row stays null.
 */
public class ApkInfo {
    /**
     * Parallel arrays: the bit at index i is reported under the name at index i, and the FL row
     * lists them in this order.
     */
    private static final int[] FLAG_VALUES = {ApplicationInfo.FLAG_SYSTEM,
            ApplicationInfo.FLAG_DEBUGGABLE, ApplicationInfo.FLAG_HAS_CODE,
            ApplicationInfo.FLAG_ALLOW_BACKUP, ApplicationInfo.FLAG_LARGE_HEAP,
            ApplicationInfo.FLAG_TEST_ONLY};
    private static final String[] FLAG_NAMES = {"system", "debuggable", "hasCode", "allowBackup",
            "largeHeap", "testOnly"};

    /**
     * valid stays false until a load reaches its end. A failed load doesn't clear packageName and
     * the other public fields from an earlier load.
     */
    public boolean valid = false;
    public boolean installed = false;
    public String packageName = null;
    public String appName = null;
    public String versionName = null;
    public int versionCode = 0;
    public Drawable launcherIcon = null;
    public boolean lightTheme = false;
    /**
     * Bit i set means the row with InfoItem ordinal i is shown.
     */
    public int hideFlags = 0;
    public boolean extraLabel = false;

    Context context = null;
    boolean fromInstalled = false;
    /**
     * Sized by the InfoItem count, so a row's ordinal is its index.
     */
    String[] texts = new String[InfoItem.values().length];
    SpannableStringBuilder[] spannables = new SpannableStringBuilder[InfoItem.values().length];

    public boolean load(Context context, PackageInfo pi, boolean fromInstalled, boolean lightTheme,
                        int hideFlags, boolean extraLabel) {
        this.context = context;
        this.fromInstalled = fromInstalled;
        this.lightTheme = lightTheme;
        this.hideFlags = hideFlags;
        this.extraLabel = extraLabel;
        // Fresh arrays on every load, so rows from an earlier package, or rows now hidden, don't
        // linger.
        texts = new String[InfoItem.values().length];
        spannables = new SpannableStringBuilder[InfoItem.values().length];
        valid = false;
        // The settings stored above are kept even when this returns false, so load(File) can still
        // be called later.
        if (pi == null || pi.applicationInfo == null) {
            return false;
        }

        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = pi.applicationInfo;
        packageName = pi.packageName;
        appName = ai.loadLabel(pm).toString();
        versionName = pi.versionName;
        versionCode = pi.versionCode;
        launcherIcon = ai.loadIcon(pm);
        // Checked by name, so even an archive's info tells whether some copy of the package is
        // installed.
        installed = AppUtils.isInstalled(context, packageName);

        // Install times and the installer package are taken only for an installed copy.
        if (fromInstalled) {
            set(InfoItem.FI, formatDate(pi.firstInstallTime));
            set(InfoItem.LU, formatDate(pi.lastUpdateTime));
            set(InfoItem.IF, pm.getInstallerPackageName(packageName));
        }
        // Without a source path there are no file rows, and readFile is skipped.
        File file = ai.sourceDir == null ? null : new File(ai.sourceDir);
        if (file != null) {
            set(InfoItem.FP, file.getParent());
            set(InfoItem.FN, file.getName());
            set(InfoItem.FS, Formatter.formatFileSize(context, file.length()));
        }
        set(InfoItem.PN, packageName);
        set(InfoItem.AN, appName);
        set(InfoItem.VN, versionName);
        set(InfoItem.VC, String.valueOf(versionCode));
        set(InfoItem.MS, sdkText(ai.minSdkVersion));
        set(InfoItem.TS, sdkText(ai.targetSdkVersion));
        if (pi.requestedPermissions != null) {
            set(InfoItem.RP, TextUtils.join("\n", pi.requestedPermissions));
        }
        set(InfoItem.PE, names(pi.permissions));
        // Example: ai.flags with FLAG_DEBUGGABLE and FLAG_ALLOW_BACKUP gives "debuggable,
        // allowBackup". No matching bits gives an empty string, so the row is dropped.
        List<String> flags = new ArrayList<>();
        for (int i = 0; i < FLAG_VALUES.length; i++) {
            if ((ai.flags & FLAG_VALUES[i]) != 0) {
                flags.add(FLAG_NAMES[i]);
            }
        }
        set(InfoItem.FL, TextUtils.join(", ", flags));
        // getLaunchIntentForPackage resolves among installed packages, so the LA row names the
        // installed launcher activity, and stays empty for a package that isn't installed.
        Intent launch = pm.getLaunchIntentForPackage(packageName);
        if (launch != null && launch.getComponent() != null) {
            set(InfoItem.LA, launch.getComponent().getClassName());
        }
        set(InfoItem.AC, names(pi.activities));
        set(InfoItem.SE, names(pi.services));
        set(InfoItem.PR, names(pi.providers));
        set(InfoItem.RE, names(pi.receivers));
        // Runs after the manifest rows; a failure inside it leaves only its own rows empty.
        if (file != null) {
            readFile(file);
        }
        // Drawables without a fixed size report -1. One that is 192 pixels square gives "192 ×
        // 192".
        if (launcherIcon != null && launcherIcon.getIntrinsicWidth() > 0) {
            set(InfoItem.IS, launcherIcon.getIntrinsicWidth() + " × "
                    + launcherIcon.getIntrinsicHeight());
        }

        valid = true;
        return true;
    }

    /**
     * Reloads from the file, as after a rename, with the settings of the last load.
     */
    public boolean load(File file) {
        // Needs an earlier load to have set context, or this fails. It always reads the archive,
        // with the last load's flags and theme.
        return load(context, AppUtils.readApkPackageInfo(context, file, hideFlags), fromInstalled,
                lightTheme, hideFlags, extraLabel);
    }

    /**
     * These return the arrays themselves, not copies; hidden or empty rows are null.
     */
    public String[] getTexts() {
        return texts;
    }

    public SpannableStringBuilder[] getSpannables() {
        return spannables;
    }

    /**
     * The launcher icon as a bitmap: at its own size when original, else at launcher size.
     */
    public Bitmap getIcon(boolean original) {
        if (launcherIcon == null) {
            return null;
        }
        // Launcher icon size in pixels, from the framework dimension.
        int size = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        // Example: a 512 × 512 icon with original gives a 512 × 512 bitmap, otherwise size × size.
        // A drawable with no intrinsic size falls back to size even when original.
        int w = original && launcherIcon.getIntrinsicWidth() > 0 ? launcherIcon.getIntrinsicWidth() : size;
        int h = original && launcherIcon.getIntrinsicHeight() > 0 ? launcherIcon.getIntrinsicHeight() : size;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // setBounds changes the drawable's own bounds, so it is drawn scaled to fill w × h.
        launcherIcon.setBounds(0, 0, w, h);
        launcherIcon.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Compile time, ABIs and the signing certificate, read from the APK's zip entries.
     */
    private void readFile(File file) {
        // A time of 0 means no entry had a time; formatDate turns that into null, so CT is
        // dropped.
        long time = 0;
        Set<String> abis = new TreeSet<>();
        Certificate[] certs = null;
        // Opening with verification on is what lets getCertificates report signers. The jar is
        // closed by try-with-resources.
        try (JarFile jar = new JarFile(file, true)) {
            byte[] buffer = new byte[8192];
            for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                JarEntry entry = e.nextElement();
                // The newest entry time is taken as the compile time; entries without a time
                // report -1 and can't lower it.
                time = Math.max(time, entry.getTime());
                // Example: "lib/arm64-v8a/libfoo.so" splits into three parts and adds "arm64-v8a".
                // "lib/x" has only two parts and is skipped. The TreeSet sorts the names and drops
                // duplicates.
                String[] parts = entry.getName().split("/");
                if (parts.length > 2 && parts[0].equals("lib")) {
                    abis.add(parts[1]);
                }
                // A v1 signature's certificates are known once an entry has been read through.
                if (certs == null && !entry.isDirectory() && !entry.getName().startsWith("META-INF/")) {
                    try (InputStream in = jar.getInputStream(entry)) {
                        while (in.read(buffer) > 0) {
                            // Read to the end so the entry is verified.
                        }
                    }
                    // Unsigned entries give null, so certs stays null and the next entry is tried.
                    certs = entry.getCertificates();
                }
            }
        } catch (Exception e) {
            // Not a zip, or a signature that doesn't verify: those rows stay empty.
        }
        set(InfoItem.CT, formatDate(time));
        set(InfoItem.SA, TextUtils.join("\n", abis));
        // Only the first certificate is shown. A certificate that isn't X.509 leaves SI, CF, CS
        // and CE empty.
        if (certs == null || !(certs[0] instanceof X509Certificate)) {
            return;
        }
        X509Certificate cert = (X509Certificate) certs[0];
        set(InfoItem.SI, cert.getSubjectX500Principal().getName());
        // If encoding fails, only CF is skipped; the validity dates are still set.
        try {
            // The digests are taken over the DER encoding. MD5 gives 16 bytes, which prints as 16
            // hex pairs, 47 characters in all.
            byte[] encoded = cert.getEncoded();
            set(InfoItem.CF, "MD5: " + digest("MD5", encoded) + "\nSHA-1: " + digest("SHA-1", encoded)
                    + "\nSHA-256: " + digest("SHA-256", encoded));
        } catch (Exception e) {
            // Every JRE has these digests.
        }
        set(InfoItem.CS, formatDate(cert.getNotBefore().getTime()));
        set(InfoItem.CE, formatDate(cert.getNotAfter().getTime()));
    }

    /**
     * Stores a row's value when its bit in hideFlags is set.
     */
    private void set(InfoItem item, CharSequence value) {
        // Example: with hideFlags 5 (binary 101), rows 0 and 2 are kept and a value for ordinal 1
        // is ignored. A null or empty value is never stored.
        if (!AppUtils.isFlagSet(hideFlags, item.ordinal()) || TextUtils.isEmpty(value)) {
            return;
        }
        // Both arrays are written together, so an index is null in both or set in both. The
        // spannable keeps spans such as sdkText's colour.
        spannables[item.ordinal()] = new SpannableStringBuilder(value);
        texts[item.ordinal()] = value.toString();
    }

    /**
     * The API level, with ConstUtil's Android version in a dimmer colour when extraLabel is set.
     */
    private CharSequence sdkText(int sdk) {
        // Example: 21 with a non-empty label L becomes "21 (L)", with " (L)" coloured. An empty
        // label or extraLabel off leaves just "21".
        SpannableStringBuilder text = new SpannableStringBuilder(String.valueOf(sdk));
        String label = ConstUtil.getSDKIntStr(sdk);
        if (extraLabel && !label.isEmpty()) {
            int start = text.length();
            text.append(" (").append(label).append(")");
            // Dark grey on the light theme and light grey otherwise, dimmer than the number.
            text.setSpan(new ForegroundColorSpan(lightTheme ? Color.DKGRAY : Color.LTGRAY),
                    start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * A null array gives null and an empty array gives "", so set drops the row in both cases.
     */
    private static String names(PackageItemInfo[] items) {
        if (items == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (PackageItemInfo item : items) {
            names.add(item.name);
        }
        return TextUtils.join("\n", names);
    }

    private static String formatDate(long time) {
        // Times of 0 or less give null. Otherwise the time prints in 24-hour form in the device's
        // time zone, with Locale.US keeping the digits ASCII.
        return time <= 0 ? null
                : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    /**
     * Output looks like "0A:1B:…", two upper-case hex digits per byte joined by colons. An unknown
     * algorithm name throws.
     */
    private static String digest(String algorithm, byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
            // The colon goes before every byte except the first.
            sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
