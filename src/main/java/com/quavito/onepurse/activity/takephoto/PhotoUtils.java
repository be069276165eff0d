/*
 * Photo helpers: turn an ImageItem into a File, decode a downscaled Bitmap from a path, and load
 * thumbnails into a Fresco SimpleDraweeView with resizing and auto-rotation. compressBitmap
 * decodes twice. The first pass reads only the bounds, then calculateInSampleSize turns those into
 * a reduction factor aimed at 1080 pixels on the longer side, and the second pass decodes the
 * pixels.
 */
package com.quavito.onepurse.activity.takephoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavito.onepurse.R;
import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.model.ImageItem;

import java.io.File;

public class PhotoUtils {

    /**
     * Returns null when sourcePath is empty; the file's existence is not checked.
     */
    public static File createPhotoFile(ImageItem imageItem) {
        File file = null;
        if (StringUtils.isNotEmpty(imageItem.sourcePath)) {
            file = new File(imageItem.sourcePath);
        }
        return file;
    }

    /**
     * 压缩图片
     */
    public static Bitmap compressBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//仅获取宽高
        options.inPreferredConfig = Bitmap.Config.RGB_565;  //图片质量
        // In bounds-only mode this call returns no bitmap and only fills outWidth and outHeight
        // for the step below.
        BitmapFactory.decodeFile(path, options);
        LogUtils.i("beforeCompress:" + options.outWidth + "/" + options.outHeight);

        options.inJustDecodeBounds = false;//生成真实图片

        // Both targets are 1080, so only the longer side matters.
        options.inSampleSize =calculateInSampleSize(options,1080,1080);
        LogUtils.i("inSampleSize:" + options.inSampleSize);
        // Can return null if the file cannot be decoded, and the null is passed on to the caller.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            LogUtils.i("afterCompress:" + bitmap.getWidth() + "/" + bitmap.getHeight());
        }

        return bitmap;

    }

    /**
     * Divides the longer side by its target and truncates. A 4000x3000 image gives 4000/1080 =
     * 3.70, so 3, and the decoded width is near 1333, still above 1080. A square image matches
     * neither branch and keeps 1 at any size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, float reqWidth, float reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        //只处理了宽高不一致的情况
        if (width > height && width > reqWidth) {
            inSampleSize = (int) (options.outWidth / reqWidth); //横向长图按照宽度压缩
        } else if (width < height && height > reqHeight) {
            inSampleSize = (int) (options.outHeight / reqHeight); //竖向长图按照高度压缩
        }
        // Keeps the factor at least 1 in every case.
        inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
        return inSampleSize;
    }

    /**
     * The target size comes from the image_width and image_hight dimension resources, converted to
     * pixels and truncated to int.
     */
    public static void showThumbnail(Context context, SimpleDraweeView mImageView, Uri uri) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(new ResizeOptions((int) context.getResources().getDimension(R.dimen.image_width),
                        (int)context.getResources().getDimension(R.dimen.image_hight)))//图片大小
                .setAutoRotateEnabled(true)
                .build();
        // Passing the view's current controller lets Fresco reuse it when the same view is
        // rebound, for example in a recycled list cell.
        mImageView.setController(Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setImageRequest(request)//图片地址
                .setOldController(mImageView.getController())//之前的控制器
                .build());
    }


    /**
     * Same loading as above, but the caller gives the resize target in pixels.
     */
    public static void showThumbnail(SimpleDraweeView mImageView, Uri uri, int width, int height) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(new ResizeOptions(width, height))//图片大小
                .setAutoRotateEnabled(true)
                .build();
        mImageView.setController(Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setImageRequest(request)//图片地址
                .setOldController(mImageView.getController())//之前的控制器
                .build());
    }
}
