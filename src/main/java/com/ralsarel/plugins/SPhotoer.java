/*
 * Runs a two-step photo flow for the host activity. First it gets an image from the camera or the
 * gallery. Then it hands that image to a crop activity and reports the cropped file's path back
 * through the activity's sendCallback. The static cropPhoto(int, int, int) is the entry point: it
 * finds the registered instance, stores the requested size and starts capture or selection. Each
 * started activity returns through onActivityResult, which uses the request code to chain to the
 * crop step and then to the callback. initialize must run first, because it sets activity,
 * storedRoot and packageName, which the path and URI helpers read.
 */
package com.ralsarel.plugins;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.ixmevia.sdk.SodaUnityContext;
import com.ixmevia.sdk.utils.AppUtils;
import com.ixmevia.sdk.utils.PluginBase;
import com.ixmevia.sdk.utils.PluginsUtils;

import java.io.File;
import java.io.FileOutputStream;

public class SPhotoer extends PluginBase {
    public static final int RID_NONE = 0;
    public static final int RID_PHOTOTAKE = 101001;
    public static final int RID_PHOTOSELECT = 101002;
    public static final int RID_PHOTOZOOM = 101003;
    public static final int RID_CROPRESULT = 101004;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Directory that holds temp.jpg, the file the camera writes into. It is set to the app's files
     * directory in initialize.
     */
    public File storedRoot;
    /**
     * Output size for the crop step, defaulting to 400 by 400. Each static cropPhoto call
     * overwrites it.
     */
    private int crop_width = 400;
    private int crop_height = 400;
    private String packageName;

    public static void cropPhoto(int from, int width, int height) {
        // The cast assumes the plugin map's "SPhotoer" entry holds an instance of this class.
        SPhotoer sphotoer = (SPhotoer) PluginsUtils.getInstance().pluginsMap.get("SPhotoer");
        sphotoer.crop_width = width;
        sphotoer.crop_height = height;
        // A value of 1 opens the camera. Any other value, including 0, opens the gallery.
        if (from == 1) {
            sphotoer.takePhoto(RID_PHOTOTAKE);
        } else {
            sphotoer.selectPhoto(RID_PHOTOSELECT);
        }
    }

    private void takePhoto(int reqID) {
        Intent takePhotoIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The camera writes its image to temp.jpg through this URI. onActivityResult rebuilds the
        // same URI to read the image back.
        Uri takeUritemp = getUriForFile(getStoredPath("temp.jpg"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // grant read and write access to the content URI
            takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        takePhotoIntent.putExtra("output", takeUritemp);
        this.activity.startActivityForResult(takePhotoIntent, reqID);
    }

    private void selectPhoto(int reqID) {
        Intent intent = new Intent("android.intent.action.PICK", null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        this.activity.startActivityForResult(intent, reqID);
    }

    private void cropPhoto(Uri url) {
        File cropedf = getCropedStorePath();
        File cropedDir = cropedf.getParentFile();
        // If the directory under the external cache cannot be created, the crop is skipped and no
        // callback is ever sent.
        if (!cropedDir.isDirectory() && !cropedDir.mkdirs()) {
            AppUtils.logE("CropPhoto failed ,I/O error, can not access or create dir:" + cropedDir.getAbsolutePath());
            return;
        }
        // Removing the old output matters because the RID_PHOTOZOOM result treats the file's
        // presence as success, so a file left from an earlier run could otherwise be reported.
        if (cropedf.isFile()) {
            cropedf.delete();
        }
        Uri uri = Uri.fromFile(cropedf);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(url, IMAGE_UNSPECIFIED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The read and write URI grants let the crop activity open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // A 1:1 aspect gives a square crop. For example, cropPhoto(0, 256, 256) asks for a 256 by
        // 256 output.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", this.crop_width);
        intent.putExtra("outputY", this.crop_height);
        intent.putExtra("noFaceDetection", true);
        // With return-data false the crop activity writes to the output URI below instead of
        // returning a bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("output", uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        this.activity.startActivityForResult(intent, RID_PHOTOZOOM);
    }

    private File getCropedStorePath() {
        // The same path serves as the crop output and as the file checked when the crop result
        // arrives.
        return new File(this.activity.getExternalCacheDir(), "ralsarel/croped.jpg");
    }

    private void saveBitmap(Bitmap bitmap, File out, Bitmap.CompressFormat format) throws Exception {
        FileOutputStream fileOutputStream = new FileOutputStream(out.getAbsolutePath());
        // Quality 100 is the highest setting for lossy formats such as JPEG.
        bitmap.compress(format, 100, fileOutputStream);
        fileOutputStream.flush();
        fileOutputStream.close();
    }

    public File getStoredPath(String filename) {
        return new File(this.storedRoot, filename);
    }

    public Uri getUriForFile(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                PackageManager pm = this.activity.getPackageManager();
                PackageItemInfo info = pm.getApplicationInfo(this.activity.getPackageName(), PackageManager.GET_META_DATA);
                // The authority is the package name plus this suffix, for example "com.x" +
                // ".provider" gives "com.x.provider". It must match the FileProvider declared in
                // the manifest.
                String provName = info.metaData.getString("SODA_PROVIDER", ".provider");
                AppUtils.logD("getProvider :" + provName);
                return FileProvider.getUriForFile(this.activity, this.packageName + provName, file);
            } catch (PackageManager.NameNotFoundException e) {
                // If the package lookup fails, the default ".provider" suffix is used instead.
                return FileProvider.getUriForFile(this.activity, this.packageName + ".provider", file);
            }
        }
        return Uri.fromFile(getStoredPath("temp.jpg"));
    }

    @Override
    public void initialize(SodaUnityContext _activity) {
        super.initialize(_activity);
        this.activity = _activity;
        this.storedRoot = this.activity.getFilesDir();
        this.packageName = this.activity.getApplication().getPackageName();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RID_PHOTOTAKE:
                // Any result other than RESULT_CANCELED counts as a capture. The image is read back
                // from the same temp.jpg passed as the output URI.
                if (resultCode != Activity.RESULT_CANCELED) {
                    Uri imageUri = getUriForFile(getStoredPath("temp.jpg"));
                    cropPhoto(imageUri);
                    return;
                }
                return;
            case RID_PHOTOSELECT:
                // Selection needs the URI from the result data, unlike capture, whose file
                // location is already known. So a null data here ends the flow.
                if (resultCode != Activity.RESULT_CANCELED && data != null) {
                    Uri uri = data.getData();
                    cropPhoto(uri);
                    return;
                }
                return;
            case RID_PHOTOZOOM:
                File portrait = getCropedStorePath();
                if (resultCode != Activity.RESULT_CANCELED && portrait.isFile()) {
                    AppUtils.logD("onCropPhotoResult file:" + portrait.getAbsolutePath());
                    // The payload is "0;" followed by the absolute path, for example "0;" plus the
                    // cache path ending in ralsarel/croped.jpg. A cancelled crop or a missing file
                    // sends nothing.
                    this.activity.sendCallback("OnPortraitCallback", "0;" + portrait.getAbsolutePath());
                    return;
                }
                return;
            default:
                return;
        }
    }
}
