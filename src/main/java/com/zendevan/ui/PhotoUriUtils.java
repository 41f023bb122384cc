/*
 * Creates a fresh JPEG file named by timestamp for photo cropping and exposes it as a content Uri
 * together with its absolute path. By default the file goes in the app's "PhotoCropper" external
 * files directory. On API 30 and above, the public DCIM/PhotoCropper directory is tried first and
 * the app directory is the fallback. The Uri comes from FileProvider, with the authority taken
 * from PackageUtils. If FileProvider throws, a content Uri is assembled by hand. Every call makes
 * a new file name, so getCropUriPair is the only way to get the Uri and the path of the same file.
 */
package com.zendevan.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.zendevan.UserCenterSDK;
import com.zendevan.library1.util.PackageUtils;
import com.zendevan.library1.util.UcDeviceUtils;
import com.zendevan.library1.util.UcLog;

import java.io.File;
import java.io.IOException;

public class PhotoUriUtils {

    /**
     * Returns null when no directory is available. It only builds the File object and does not
     * create the file.
     */
    private static File getPhotoFile(Context context) {
        File dir = getPhotoDir(context);
        if (dir == null) {
            return null;
        }
        String fileName = createPhotoFileName();
        return new File(dir, fileName);
    }

    /**
     * Discards the path. Calling getCropFilePath separately gives a different file name.
     */
    public static Uri getCropUri() {
        return createCropUri(UserCenterSDK.getInstance().getContext()).first;
    }

    public static Pair<Uri, String> getCropUriPair() {
        return createCropUri(UserCenterSDK.getInstance().getContext());
    }

    /**
     * Only builds a path and never creates the file. It always uses the app directory, even on API
     * 30 and above where createCropUri prefers DCIM, and it returns "" when no directory exists.
     */
    public static String getCropFilePath() {
        File cropFile = getPhotoFile(UserCenterSDK.getInstance().getContext());
        return cropFile == null ? "" : cropFile.getAbsolutePath();
    }

    /**
     * 自定义对外存储目录
     */
    public static File getExternalPhotoDir() {
        try {
            File externalStorageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            String path = externalStorageDirectory.getAbsolutePath();
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            // The folder is created if it is missing. A failed mkdirs, or any exception, yields
            // null.
            String fileDir = path + File.separator + "PhotoCropper";
            File f = new File(fileDir);
            if (!f.exists()) {
                if (!f.mkdirs()) {
                    return null;
                }
            }
            return f;
        } catch (Exception e) {
            UcLog.d("UriUtil", "getOutputFile fail:" + Log.getStackTraceString(e));
            e.printStackTrace();
            return null;
        }
    }

    private static File getExternalPhotoFile() {
        try {
            File f = getExternalPhotoDir();
            if (f == null) {
                return null;
            }
            if (!f.exists()) {
                if (!f.mkdirs()) {
                    return null;
                }
            }
            String fileName = createPhotoFileName();
            return new File(f, fileName);
        } catch (Exception e) {
            UcLog.d("UriUtil", "getOutputFile fail:" + Log.getStackTraceString(e));
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取 PhotoCropper 目录
     */
    public static File getPhotoDir(Context context) {
        if (context == null) {
            return null;
        }
        String dir = "PhotoCropper";
        // The first entry of getExternalFilesDirs is used when there is one, otherwise
        // getExternalFilesDir. mkdir creates only the last folder level, and a failure is only
        // logged: the path is returned even if it still does not exist.
        File[] dirs = ContextCompat.getExternalFilesDirs(context, dir);
        File path = dirs.length > 0 ? dirs[0] : context.getExternalFilesDir(dir);
        if (path != null && !path.exists()) {
            try {
                boolean result = path.mkdir();
                Log.d("UriUtil", "generateUri " + path + " result: " + (result ? "succeeded" : "failed"));
            } catch (Exception e) {
                Log.e("UriUtil", "generateUri failed: " + path, e);
            }
        }
        return path;
    }

    private static Pair<Uri, String> createCropUri(Context context) {
        // The file in the app directory is computed first. On API 30 and above it is replaced by
        // the DCIM file whenever that one is available.
        File cropFile = getPhotoFile(context);
        if (UcDeviceUtils.ATLEAST_API_30) {
            cropFile = getExternalPhotoFile();
            if (cropFile == null) {
                cropFile = getPhotoFile(context);
            }
        }
        Uri uri = null;
        if (cropFile != null) {
            // A failed createNewFile is only logged, and a Uri is still generated for the file.
            if (!cropFile.exists()) {
                try {
                    cropFile.createNewFile();
                } catch (Exception e) {
                    UcLog.d("UriUtil, getUriForFile file not exit, file.createNewFile() exception " + Log.getStackTraceString(e));
                }
            }
            try {
                uri = FileProvider.getUriForFile(context,
                        PackageUtils.getAuthority(context), cropFile);
            } catch (Exception e) {
                // The fallback reuses only the file name and always points into the app's
                // PhotoCropper directory, even when cropFile lives in DCIM.
                uri = createFallbackUri(context, cropFile.getName());
            }
        }

        // The returned path is the file behind the Uri, or "" when there is none.
        String filePath = cropFile == null ? "" : cropFile.getAbsolutePath();
        return new Pair<>(uri, filePath);
    }

    /**
     * Millisecond time makes the name: 12345 gives "image-12345.jpg". Two calls in the same
     * millisecond produce the same name.
     */
    private static String createPhotoFileName() {
        long time = System.currentTimeMillis();
        return String.format("image-%d.jpg", time);
    }

    /**
     * FileProvider 生成 Uri 失败时，手动拼接 content Uri
     */
    private static Uri createFallbackUri(Context context, String fileName) {
        if (context == null) {
            return null;
        }

        String dir = "PhotoCropper";
        File basePath = context.getExternalFilesDir(dir);
        if (basePath == null) {
            return null;
        }

        File generatedFile = new File(basePath, fileName);
        if (!basePath.exists() && !basePath.mkdirs()) {
            return null;
        }

        String basePathName = "";
        String path = "";
        try {
            basePathName = basePath.getCanonicalPath();
            path = generatedFile.getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(basePathName) || TextUtils.isEmpty(path)) {
            return null;
        }
        // This strips the base directory and its separator: base /x/PhotoCropper with file
        // /x/PhotoCropper/image-5.jpg leaves "image-5.jpg".
        if (basePathName.endsWith("/")) {
            path = path.substring(basePathName.length());
        } else {
            path = path.substring(basePathName.length() + 1);
        }
        String encodedRoot = Uri.encode(dir);
        // "/" is left unencoded so that any subfolders stay separate path segments.
        String encodedPath = Uri.encode(path, "/");
        return new Uri.Builder().scheme("content").
                authority(PackageUtils.getAuthority(context)).encodedPath(encodedRoot + "/" + encodedPath).build();
    }
}
