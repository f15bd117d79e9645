/*
 * Builds a watermarked copy of a photo. A strip bitmap is stretched to the background width, and a
 * logo is scaled to a square sized from the strip height. The background, strip, logo and white
 * caption are then drawn onto a new ARGB_8888 bitmap. The four-argument overload lays the strip
 * over the bottom of the background and keeps its size. The five-argument overload stretches the
 * strip taller and adds it below, growing the output, and works only when rotate is 0. The stored
 * context supplies the text color resource.
 */
package pelbevel.mu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import pelbevel.mu.R;

/**
 *
 * Description:添加水印工具类
 */
public class WaterMaskUtils {
    Context mContext;                  //使用者的上下文

    /**
     * Replaced by each call, so it holds the paint of the most recent watermark.
     */
    private Paint paint;

    public WaterMaskUtils(Context context) {
        this.mContext = context;
    }

    /**
     * 生成图片水印，水印条覆盖在背景图底部
     * @param backGround  背景图片
     * @param waterMark  水印logo
     * @param mwaterMaskStrip  水印条
     * @param moduleName  水印文字
     */
    public Bitmap createWaterMaskImage(Bitmap backGround,
                                       Bitmap waterMark,
                                       Bitmap mwaterMaskStrip,
                                       String moduleName) {
        // Only the background is checked; the logo and strip bitmaps are read directly below.
        if (backGround == null) {
            return null;
        }

        float bgWidth = backGround.getWidth();
        float bgHeight = backGround.getHeight();
        float waterMarkWidth = waterMark.getWidth();
        float waterMarkHeight = waterMark.getHeight();
        float waterMaskStripWidth = mwaterMaskStrip.getWidth();
        float waterMaskStripHeight = mwaterMaskStrip.getHeight();

        Matrix logWatermarkmap = new Matrix();
        // The logo becomes a square 80% of the strip height. With a 100 px strip and a 200x160
        // logo, the scales are 0.4 and 0.5, giving 80x80.
        float waterMaskLogWidth=waterMaskStripHeight*0.8f;
        float waterMaskLogHeight=waterMaskStripHeight*0.8f;
        //获取需要缩放的倍数
        float waterMaskLogScaleX = waterMaskLogWidth / waterMarkWidth;
        float waterMaskLogScaleY = waterMaskLogHeight / waterMarkHeight;
        logWatermarkmap.postScale(waterMaskLogScaleX, waterMaskLogScaleY);

        Matrix mWaterMaskStripWatermarkmap = new Matrix();
        //获取需要缩放的倍数
        float waterMaskStripWidthScaleX = bgWidth / waterMaskStripWidth;
        float waterMaskStripHeightScaleY = 1;
        mWaterMaskStripWatermarkmap.postScale(waterMaskStripWidthScaleX, waterMaskStripHeightScaleY);

        //将原图按照scaleX,scaleY进行缩放
        Bitmap waterMarkBitmap = Bitmap
                .createBitmap(waterMark, 0, 0, (int) waterMarkWidth,
                        (int) waterMarkHeight, logWatermarkmap,
                        true);

        Bitmap waterMaskStripBitmap = Bitmap
                .createBitmap(mwaterMaskStrip, 0, 0, (int) waterMaskStripWidth,
                        (int) waterMaskStripHeight, mWaterMaskStripWatermarkmap,
                        true);

        paint = new Paint();

        paint.setTextSize(50);
        paint.setColor(mContext.getResources().getColor(R.color.white_bg));

        float textWidth = paint.measureText(moduleName);
        // The output keeps the background size, so the strip covers its bottom band starting at y
        // = bgHeight - stripHeight.
        Bitmap bitmap = Bitmap.createBitmap((int) bgWidth, (int) bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawBitmap(backGround, 0, 0, null);
        canvas.drawBitmap(waterMaskStripBitmap, 0, bgHeight - waterMaskStripHeight, null);
        // x leaves a gap of 10% of the logo width at the right edge. y centres the square logo on
        // the strip. For a 1080x1920 photo with a 100 px strip and an 80 px logo: x = 1080 - 88 =
        // 992 and y = 1920 - 50 - 40 = 1830.
        canvas.drawBitmap(waterMarkBitmap, (float) (bgWidth - waterMarkBitmap.getWidth() * 1.1),
                (float) (bgHeight - waterMaskStripHeight*0.5 - waterMarkBitmap.getWidth()*0.5), null);


        // The text is centred horizontally and then moved 75 px left; its baseline sits 25 px
        // below the strip's middle.
        canvas.drawText(moduleName,
                (bgWidth -textWidth) / 2-75,
                (float) (bgHeight -waterMaskStripHeight*0.5+25), paint);

        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * 生成图片水印，水印条拼接在背景图下方
     * @param backGround  背景图片
     * @param waterMark  水印logo
     * @param mwaterMaskStrip  水印条
     * @param moduleName  水印文字
     * @param rotate  仅为0时生成水印，否则返回null
     */
    public Bitmap createWaterMaskImage(Bitmap backGround,
                                       Bitmap waterMark,
                                       Bitmap mwaterMaskStrip,
                                       String moduleName,
                                       int rotate) {
        // Any nonzero rotate skips all drawing and returns null.
        if(rotate==0){
        if (backGround == null) {
            return null;
        }

        float bgWidth = backGround.getWidth();
        float bgHeight = backGround.getHeight();
        float waterMarkWidth = waterMark.getWidth();
        float waterMarkHeight = waterMark.getHeight();
        float waterMaskStripWidth = mwaterMaskStrip.getWidth();
        float waterMaskStripHeight = mwaterMaskStrip.getHeight();

        Matrix logWatermarkmap = new Matrix();
        // The logo is twice the overlay version's size relative to the strip: a square 1.6 times
        // the strip height.
        float waterMaskLogWidth=waterMaskStripHeight*1.6f;
        float waterMaskLogHeight=waterMaskStripHeight*1.6f;
        //获取需要缩放的倍数
        float waterMaskLogScaleX = waterMaskLogWidth / waterMarkWidth;
        float waterMaskLogScaleY = waterMaskLogHeight / waterMarkHeight;
        logWatermarkmap.postScale(waterMaskLogScaleX, waterMaskLogScaleY);

        Matrix mWaterMaskStripWatermarkmap = new Matrix();
        //获取需要缩放的倍数
        float waterMaskStripWidthScaleX = bgWidth / waterMaskStripWidth;
        // The strip is also stretched 1.8 times vertically, so it fills the band added under the
        // photo.
        float waterMaskStripHeightScaleY = 1.8f;
        mWaterMaskStripWatermarkmap.postScale(waterMaskStripWidthScaleX, waterMaskStripHeightScaleY);

        //将原图按照scaleX,scaleY进行缩放
        Bitmap waterMarkBitmap = Bitmap
                .createBitmap(waterMark, 0, 0, (int) waterMarkWidth,
                        (int) waterMarkHeight, logWatermarkmap,
                        true);

        Bitmap waterMaskStripBitmap = Bitmap
                .createBitmap(mwaterMaskStrip, 0, 0, (int) waterMaskStripWidth,
                        (int) waterMaskStripHeight, mWaterMaskStripWatermarkmap,
                        true);

        paint = new Paint();

        paint.setTextSize(80);
        paint.setColor(mContext.getResources().getColor(R.color.white_bg));

        float textWidth = paint.measureText(moduleName);
        // The height grows by the stretched strip. A 1080x1920 photo with a 100 px strip gives a
        // 1080x2100 output.
        Bitmap bitmap = Bitmap.createBitmap((int) bgWidth, (int) (bgHeight+waterMaskStripHeight*1.8), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawBitmap(backGround, 0, 0, null);
        canvas.drawBitmap(waterMaskStripBitmap, 0, bgHeight, null);
        // The centre at bgHeight + 0.9 * stripHeight is the middle of the 1.8x band. With a 160 px
        // logo on the example above: x = 1080 - 240 = 840 and y = 1920 + 90 - 80 = 1930.
        canvas.drawBitmap(waterMarkBitmap, (float) (bgWidth - waterMarkBitmap.getWidth() * 1.5),
                (float) ((bgHeight+waterMaskStripHeight*0.9f) - waterMarkBitmap.getWidth()*0.5), null);


        // The baseline is 25 px below the middle of the added band, with the same 75 px left shift
        // as the overlay version.
        canvas.drawText(moduleName,
                (bgWidth -textWidth) / 2-75,
                (float) ((bgHeight +waterMaskStripHeight*0.9)+25), paint);

        canvas.save();
        canvas.restore();
        return bitmap;
    }else{

          return null;
   }
    }

}
