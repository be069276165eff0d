/*
 * Sets up a SimpleDraweeView's hierarchy (placeholder, failure image, rounding) and then its image
 * source. Every display method goes through toUri, which turns empty text into null and sends
 * relative paths through StringUtils.getHnProjectDetailAvatar; with a null Uri the view shows only
 * its placeholder. displayImageResize builds its own request and controller so the bitmap is
 * decoded at a reduced size.
 */
package com.quavito.onepurse.common.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavito.onepurse.AppConstants;
import com.quavito.onepurse.R;

/**
 * 用 Fresco 显示网络图片。地址为空时只显示占位；相对路径拼上图片服务器地址。
 */
public class FrescoHelper {

    /**
     * One opaque color used for both the placeholder and the failure image, so a broken image
     * looks the same as one still loading.
     */
    private static final int PLACEHOLDER_COLOR = 0xFFE5E5E5;

    /**
     * 显示头像等圆形图片
     *
     * @param circle 是否裁成圆形
     */
    public static void displayImage2Cir(SimpleDraweeView view, String url, boolean circle) {
        displayImage2Cir(view, url, circle, false);
    }

    /**
     * 显示头像等圆形图片
     *
     * @param circle 是否裁成圆形
     * @param border 是否加白色描边（放在彩色背景上时）
     */
    public static void displayImage2Cir(SimpleDraweeView view, String url, boolean circle, boolean border) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setPlaceholderImage(new ColorDrawable(PLACEHOLDER_COLOR));
        hierarchy.setFailureImage(new ColorDrawable(PLACEHOLDER_COLOR));
        if (circle) {
            RoundingParams rounding = RoundingParams.asCircle();
            if (border) {
                // The border width is given in dp and converted, so it keeps the same visual
                // thickness at any density.
                rounding.setBorder(Color.WHITE, DeviceUtils.dp2px(view.getContext(), 1.5f));
            }
            hierarchy.setRoundingParams(rounding);
        } else {
            // Rounding is cleared explicitly because the hierarchy belongs to the view. A recycled
            // list row would otherwise keep the circle from an earlier call.
            hierarchy.setRoundingParams(null);
        }
        view.setImageURI(toUri(url));
    }

    /**
     * 显示银行图标；没有地址或加载失败时显示通用的银行图标
     */
    public static void displayImage2Bank(SimpleDraweeView view, String url, boolean circle) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setPlaceholderImage(R.mipmap.ic_bank_yinhang);
        hierarchy.setFailureImage(R.mipmap.ic_bank_yinhang);
        // Passing null clears any rounding left on a reused view, for the same reason as in
        // displayImage2Cir.
        hierarchy.setRoundingParams(circle ? RoundingParams.asCircle() : null);
        view.setImageURI(toUri(url));
    }

    /**
     * 按 width×height（dp）解码以省内存，并按 aspectRatio（宽/高）定控件的高
     */
    public static void displayImageResize(SimpleDraweeView view, String url, int width, int height, float aspectRatio) {
        view.getHierarchy().setPlaceholderImage(new ColorDrawable(PLACEHOLDER_COLOR));
        // The aspect ratio is set before the url check, so the view reserves its height even when
        // no image is loaded.
        view.setAspectRatio(aspectRatio);
        Uri uri = toUri(url);
        if (uri == null) {
            // The cast selects the Uri overload; null clears any image the view showed before.
            view.setImageURI((Uri) null);
            return;
        }
        // Resize bounds are dp converted to pixels: 100×60 dp at density 3 asks the decoder for at
        // most 300×180 px.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(DeviceUtils.dp2px(view.getContext(), width),
                        DeviceUtils.dp2px(view.getContext(), height)))
                .build();
        // Passing the view's current controller lets the builder reuse it instead of allocating a
        // new one on every call.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /**
     * 完整地址（http、file、res 等）原样使用；相对路径拼上 AppConstants.imageBaseUrl；空为 null
     */
    private static Uri toUri(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        String u = url.trim();
        if (!u.contains("://")) {
            u = StringUtils.getHnProjectDetailAvatar(u);
        }
        return Uri.parse(u);
    }
}
