/*
 * All zooming and panning lives in one Matrix that onDraw applies to the canvas before Fresco
 * draws the FIT_CENTER image, so the image's own bounds never change. Pinch and double-tap scale
 * the matrix around a focus point, and drags translate it. After every change fixTranslation
 * recentres or clamps the mapped image rectangle, and invalidate redraws it. onTouchEvent decides,
 * for each gesture, whether the parent ViewPager may intercept.
 */
package com.quavito.onepurse.common.photo;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 可缩放的图片视图（Fresco 加载）：双指缩放、双击在原大和放大之间切换，放大后可拖动查看。
 * 未放大或已拖到左右边缘时，横向滑动交给外层的 ViewPager 翻页。
 */
public class PhotoView extends SimpleDraweeView {

    /**
     * Scales are relative to the fitted image. A pinch may shrink to 0.75 of MIN_SCALE, and
     * onTouchEvent springs that back on release.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;
    private static final long ZOOM_DURATION = 200;

    /**
     * Holds only uniform scales and translations, so the X scale read by getScale is also the Y
     * scale.
     */
    private final Matrix mMatrix = new Matrix();
    private final float[] mMatrixValues = new float[9];
    private final RectF mImageBounds = new RectF();
    private final RectF mDisplayRect = new RectF();
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private ValueAnimator mZoomAnimator;

    public PhotoView(Context context) {
        super(context);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // 整张图片完整显示在视图中，缩放由本视图的矩阵完成
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Example: at scale 2.5 with factor 1.5, the target 3.75 is clamped to 3, so the
                // matrix is scaled by 3/2.5 = 1.2 around the fingers' focus point.
                float target = Math.max(MIN_SCALE * 0.75f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                mMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                invalidate();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is what lets GestureDetector go on to report scrolls and
                // double taps for this gesture.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Scale 1 goes to 2, and 2 or 3 goes back to 1. The 0.01 margin absorbs float
                // error left by animated zooms.
                zoomTo(getScale() < MID_SCALE - 0.01f ? MID_SCALE : MIN_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At fitted size there is nothing to pan, so returning false leaves the drag to
                // the parent.
                if (mScaleDetector.isInProgress() || getScale() <= MIN_SCALE + 0.01f) {
                    return false;
                }
                updateDisplayRect();
                // 已经到了拖动方向的边缘：让 ViewPager 翻页
                boolean atEdge = (distanceX < 0 && mDisplayRect.left >= -0.5f)
                        || (distanceX > 0 && mDisplayRect.right <= getWidth() + 0.5f);
                // distanceX is the previous position minus the current one, so a positive value
                // means the finger moves left. Example: when the right edge is within half a pixel
                // of the view width, a mostly horizontal drag of that kind lets the ViewPager
                // intercept again.
                if (atEdge && Math.abs(distanceX) > Math.abs(distanceY)) {
                    requestParentDisallowIntercept(false);
                    return false;
                }
                // The distance is negated so the image follows the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                fixTranslation();
                invalidate();
                return true;
            }
        });
    }

    /**
     * 加载网络图片，按 width x height 缩小解码
     */
    public void setImageUri(String url, int width, int height) {
        // Zoom is reset now and again when the final image arrives, so a new image always starts
        // at fitted size.
        resetZoom();
        Uri uri = UriUtil.parseUriOrNull(url);
        if (uri == null) {
            // An unparseable URL clears the view instead of loading anything.
            setController(null);
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        resetZoom();
                    }
                })
                .build();
        setController(controller);
    }

    private float getScale() {
        mMatrix.getValues(mMatrixValues);
        return mMatrixValues[Matrix.MSCALE_X];
    }

    private void resetZoom() {
        if (mZoomAnimator != null) {
            mZoomAnimator.cancel();
        }
        mMatrix.reset();
        invalidate();
    }

    /**
     * 图片当前在视图中的显示区域
     */
    private void updateDisplayRect() {
        getHierarchy().getActualImageBounds(mImageBounds);
        if (mImageBounds.isEmpty()) {
            // Before the image has bounds, the whole view stands in, so the edge and centring
            // checks still have a rectangle.
            mImageBounds.set(0, 0, getWidth(), getHeight());
        }
        mMatrix.mapRect(mDisplayRect, mImageBounds);
    }

    /**
     * 图片比视图小的方向居中，比视图大的方向不留空白
     */
    private void fixTranslation() {
        updateDisplayRect();
        float dx = 0;
        float dy = 0;
        int width = getWidth();
        int height = getHeight();
        // Example: for a view 1000 wide, an image 800 wide at left 50 gives dx = 100 - 50 = 50,
        // which centres it. An image 2000 wide at left 30 gives dx = -30, which closes the gap on
        // the left.
        if (mDisplayRect.width() <= width) {
            dx = (width - mDisplayRect.width()) / 2f - mDisplayRect.left;
        } else if (mDisplayRect.left > 0) {
            dx = -mDisplayRect.left;
        } else if (mDisplayRect.right < width) {
            dx = width - mDisplayRect.right;
        }
        if (mDisplayRect.height() <= height) {
            dy = (height - mDisplayRect.height()) / 2f - mDisplayRect.top;
        } else if (mDisplayRect.top > 0) {
            dy = -mDisplayRect.top;
        } else if (mDisplayRect.bottom < height) {
            dy = height - mDisplayRect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }

    private void zoomTo(final float targetScale, final float focusX, final float focusY) {
        if (mZoomAnimator != null) {
            mZoomAnimator.cancel();
        }
        // Starting from the current scale lets the animation carry on smoothly from a pinch or a
        // cancelled zoom.
        mZoomAnimator = ValueAnimator.ofFloat(getScale(), targetScale);
        mZoomAnimator.setDuration(ZOOM_DURATION);
        mZoomAnimator.setInterpolator(new DecelerateInterpolator());
        mZoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                // Each frame scales by the ratio to the current scale rather than the starting
                // one, so the matrix lands exactly on the animated value. Example: from 1 to 2, a
                // frame at 1.5 scales by 1.5 and the next at 2 scales by 2/1.5.
                float factor = scale / getScale();
                mMatrix.postScale(factor, factor, focusX, focusY);
                fixTranslation();
                invalidate();
            }
        });
        mZoomAnimator.start();
    }

    private void requestParentDisallowIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Decided again on every new finger; onScroll can later hand a drag back to the parent.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            // 放大后或双指缩放时，手势先由本视图处理
            requestParentDisallowIntercept(getScale() > MIN_SCALE + 0.01f || event.getPointerCount() > 1);
        }
        // Both detectors see every event. The scale detector runs first so onScroll can check
        // isInProgress.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // This runs only when the last finger lifts or the gesture is cancelled, not on
        // POINTER_UP, so a pinch still in progress is not interrupted.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScale() < MIN_SCALE) {
            // 缩得比原图小：弹回原大
            zoomTo(MIN_SCALE, getWidth() / 2f, getHeight() / 2f);
        }
        // Always consuming keeps this view receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restoreToCount keep the matrix from affecting anything drawn after this view.
        int save = canvas.save();
        canvas.concat(mMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
