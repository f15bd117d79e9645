package pelbevel.mu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class ImageUtils {

    /**
     * Shows the image file in the view, decoded at a power-of-two reduction close to the view's
     * size, and returns the path of the file to upload (the file itself).
     */
    public static String imageViewSetPic(ImageView imageView, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int targetW = Math.max(imageView.getWidth(), 1);
        int targetH = Math.max(imageView.getHeight(), 1);
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / targetW, options.outHeight / targetH));
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        imageView.setImageBitmap(bitmap);
        return path;
    }
}
