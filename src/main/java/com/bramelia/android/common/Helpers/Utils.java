package com.bramelia.android.common.Helpers;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Static helpers shared by every package: hashing, the app directory and its files, zip archives
 * and screen measurements.
 */
public class Utils {

    /**
     * Lower-case MD5 of the UTF-8 bytes, always 32 hex digits. It names files and folders and is
     * compared with hashes from the server.
     */
    public static String md5Hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The device id sent to the server: a random UUID made on the first call and kept in the
     * default preferences, so it stays the same until the app's data is cleared.
     */
    public static String generateSecrete(Context context) {
        String secrete = Storage.restoreString(context, "SECRETE", null);
        if (secrete == null) {
            secrete = UUID.randomUUID().toString();
            Storage.storeString(context, secrete, "SECRETE", null);
        }
        return secrete;
    }

    /**
     * The root of the app's files (covers, list caches, books). It may not exist yet.
     */
    public static File getAppDirectory(Context context) {
        return new File(context.getFilesDir(), "app");
    }

    /**
     * Deletes a file, or a folder with everything in it. A missing file is ignored.
     */
    public static void deleteDirectory(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        file.delete();
    }

    /**
     * Writes the bitmap as PNG. Failures are printed and leave no complete file.
     */
    public static void saveBitmapFile(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocking download of the URL's bytes, unchanged, to the file name in the app directory.
     */
    public static void saveGifImage(Context context, String url, String name) throws IOException {
        File file = new File(getAppDirectory(context), name);
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            copyStream(in, out);
        }
    }

    /**
     * Reads the stream as UTF-8 lines joined without line breaks, so a reply such as "true\n"
     * reads as "true".
     */
    public static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        StringBuilder result = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            result.append(line);
        }
        reader.close();
        return result.toString();
    }

    public static int getNavBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static boolean hasNavBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    /**
     * Screen width in pixels.
     */
    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen height divided by screen width.
     */
    public static float getAspectRatio(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (float) metrics.heightPixels / metrics.widthPixels;
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Immersive full screen: status and navigation bars hidden until the user swipes them in.
     */
    public static void hideSystemUI(View decorView) {
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void setDialogPosition(Dialog dialog, View source) {
        setDialogPosition(dialog, source, 0);
    }

    /**
     * Places the dialog just below the source view, its left edge padding pixels left of the
     * source's (never off screen). A null source (a recreated fragment) leaves the dialog centred.
     */
    public static void setDialogPosition(Dialog dialog, View source, int padding) {
        if (source == null) {
            return;
        }
        int[] location = new int[2];
        source.getLocationOnScreen(location);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP | Gravity.START);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = Math.max(0, location[0] - padding);
        params.y = location[1] + source.getHeight();
        window.setAttributes(params);
    }

    public static boolean hasBackCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Copies the file, creating the destination's folder when needed.
     */
    public static void copyFile(File source, File destination) throws IOException {
        destination.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            copyStream(in, out);
        }
    }

    /**
     * Extracts the zip file into destDir (created when needed) and returns destDir.
     */
    public static File unzip(String zip, String destDir) throws IOException {
        File dest = new File(destDir);
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(dest, entry.getName());
                if (!file.getCanonicalPath().startsWith(dest.getCanonicalPath() + File.separator)) {
                    throw new IOException("Zip entry outside destination: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
                    copyStream(in, out);
                }
            }
        }
        dest.mkdirs();
        return dest;
    }

    /**
     * Zips every file under srcDir, with paths relative to it, as STORED (uncompressed) entries.
     */
    public static void zipUncompressed(String srcDir, String zipPath) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            out.setMethod(ZipOutputStream.STORED);
            zipFolder(out, new File(srcDir), "");
        }
    }

    private static void zipFolder(ZipOutputStream out, File folder, String prefix) throws IOException {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                zipFolder(out, child, prefix + child.getName() + "/");
                continue;
            }
            byte[] data = readFile(child);
            CRC32 crc = new CRC32();
            crc.update(data);
            ZipEntry entry = new ZipEntry(prefix + child.getName());
            entry.setSize(data.length);
            entry.setCompressedSize(data.length);
            entry.setCrc(crc.getValue());
            out.putNextEntry(entry);
            out.write(data);
            out.closeEntry();
        }
    }

    /**
     * Writes the text as UTF-8, creating the file's folder when needed. Failures are printed.
     */
    public static void saveTextFile(String text, File file) {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file's text (UTF-8), or an empty string when it cannot be read.
     */
    public static String loadTextFile(File file) {
        try {
            return new String(readFile(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static byte[] readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyStream(in, out);
            return out.toByteArray();
        }
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8 * 1024];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
