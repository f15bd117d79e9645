/*
 * Takes a photo with the system camera into a new JPEG under the public Pictures folder, then
 * sends it to a square crop activity and adds both images to the media gallery. openCamer requests
 * the camera permission when it is missing, and otherwise starts the capture. Results return to
 * the fragment given to setFragment, or else to the context, which must then be an
 * AppCompatActivity. cropImage reads imgPathOri and imgUriOri set during openCamera, and
 * processCropImage reads imgPathCrop set during cropPhoto, so each works only after the step
 * before it.
 */
package pelbevel.mu.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;

import com.umeng.socialize.utils.ContextUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import pelbevel.mu.ui.fragment.GuideFragment;

public class PhotoUtils {

    /**
     * Computed once when the class loads; every image file this class creates goes in this
     * directory.
     */
    private static String PICPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES + "/";
    public static final int REQUEST_OPEN_GALLERY = 34;
    public static final int REQUEST_CROP_PHOTO = 51;
    public static final int REQUEST_OPEN_CAMERA = 17;
    Uri imgUriOri;
    Uri imgUriCrop;
    String imgPathOri;
    String imgPathCrop;

    Context mContext;
    private Fragment fragment;

    public PhotoUtils(Context context) {
        mContext = context;
    }

    public String getImgPathCrop() {
        return imgPathCrop;
    }

    public void openCamer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When the permission is missing, only the request is made, with request code 100, and
            // the camera is not opened, so openCamer must be called again once the permission is
            // granted.
            if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                new RequiredPermissionsUtils(mContext).requiredPermission(android.Manifest.permission.CAMERA,100);
            } else {
                openCamera();
            }
        } else {
            LogUtils.d("第一步发起拍照请求");
            openCamera();
        }

    }

    public String getImgPathOri() {
        return imgPathOri;
    }

    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = null;
        try {
            file = createOriImageFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If no file could be created, the method returns without sending any intent.
        if (file == null) {
            return;
        }
        // Before Android N a file URI is passed; from N on, a FileProvider content URI under the
        // package name plus .provider is used, because file URIs handed to other apps are rejected
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            imgUriOri = Uri.fromFile(file);
        } else {
            String packageName = ContextUtil.getPackageName();
            imgUriOri = FileProvider.getUriForFile(mContext, packageName + ".provider", file);
        }
        // The grant flags let the camera app write to the content URI; setFlags replaces any flags
        // already on the intent.
        takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // With EXTRA_OUTPUT the camera writes the full image to imgUriOri instead of returning a
        // thumbnail.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUriOri);

        if (fragment != null) {
            fragment.startActivityForResult(takePictureIntent, REQUEST_OPEN_CAMERA);
        } else {
            ((AppCompatActivity) mContext).startActivityForResult(takePictureIntent, REQUEST_OPEN_CAMERA);
        }
    }

    /**
     * Must follow a completed capture: it adds the original to the gallery, then crops from
     * imgUriOri.
     */
    public void cropImage() {
        addPicToGallery(imgPathOri);
        cropPhoto(imgUriOri);
    }

    public void processCropImage() {
        addPicToGallery(imgPathCrop);
    }

    /**
     * Asks the media scanner to index the file at path so it shows up in the gallery.
     */
    public void addPicToGallery(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        mContext.sendBroadcast(mediaScanIntent);
    }

    private File createOriImageFile() {//创建照片
        // createTempFile inserts a unique number between this timestamp prefix and .jpg, so two
        // calls within the same second still get different files.
        String imageName = "SpaceBot" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File path = new File(PICPATH);
        if (!path.exists()) {
            path.mkdirs();
        }
        File imageFile = null;
        try {
            imageFile = File.createTempFile(imageName, ".jpg", path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        imgPathOri = imageFile.getAbsolutePath();
        return imageFile;
    }

    private File createCropImageFile() {//创建照片
        String imageName = "SpaceBot_Crop" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File path = new File(PICPATH);
        if (!path.exists()) {
            path.mkdirs();
        }
        File imageFile = null;
        try {
            imageFile = File.createTempFile(imageName, ".jpg", path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // imgPathCrop is replaced only when a file was created; on failure the previous path
        // stays.
        if (imageFile != null) {
            imgPathCrop = imageFile.getAbsolutePath();
        }
        return imageFile;
    }

    /**
     * Same naming and folder as the crop file, but the path is only returned and not stored in
     * imgPathCrop.
     */
    public File createImageFile() {//创建照片
        String imageName = "SpaceBot_Crop" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File path = new File(PICPATH);
        if (!path.exists()) {
            path.mkdirs();
        }
        File imageFile = null;
        try {
            imageFile = File.createTempFile(imageName, ".jpg", path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageFile;
    }

    private void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        File file = createCropImageFile();
        if (file == null) {
            return;
        }
        // The crop output is always a plain file URI, even on Android N and later.
        imgUriCrop = Uri.fromFile(file);
        intent.setDataAndType(uri, "image/*");
        // Requests a 1:1 crop scaled to 1000 by 1000 pixels; return-data false together with
        // EXTRA_OUTPUT has the crop written to imgUriCrop rather than returned in the result
        // intent.
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 1000);
        intent.putExtra("outputY", 1000);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUriCrop);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_CROP_PHOTO);
        } else {
            ((AppCompatActivity)mContext).startActivityForResult(intent, REQUEST_CROP_PHOTO);
        }
    }

    /**
     * Once set, both camera and crop results go to this fragment instead of the context.
     */
    public void setFragment(GuideFragment fragment) {
        this.fragment = fragment;
    }
}
