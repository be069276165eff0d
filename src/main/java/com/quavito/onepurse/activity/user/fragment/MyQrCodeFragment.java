/*
 * Builds an invitation QR code from the share URL in the host activity's intent and lets the user
 * save it as an image. initView reads the "shareEntity" extra. loadData checks that extra, shows
 * the URL, then renders the code on a worker thread and stores the result in qrBtp. The click
 * listener opens the save menu only once qrBtp is non-null. qrBtp is shared by the worker thread,
 * the click handlers and onDestroyView, which recycles it and clears the field.
 */
package com.quavito.onepurse.activity.user.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.DebugFlags;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.common.utils.DeviceUtils;
import com.quavito.onepurse.common.utils.FileUtils;
import com.quavito.onepurse.common.utils.QRUtils;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.ShareDataEntity;

import java.io.File;

/**
 * 我的二维码: 由个人信息页带来的分享内容("shareEntity")生成邀请二维码，点二维码可保存到相册
 */
public class MyQrCodeFragment extends BaseFragment {

    ImageView qrIV;
    TextView shareUrlTV;
    /**
     * Set by the render thread in loadData. It is null until rendering finishes and null again
     * after onDestroyView, which is what the click guard checks.
     */
    Bitmap qrBtp;
    ShareDataEntity shareEntity;

    /**
     * Built on the first tap and reused afterwards, like popView; the cancel and save listeners
     * both dismiss this same instance.
     */
    Dialog popDialog;
    private View popView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_qr_code;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // 这一页在 SimpleBackPage 里没有标题
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).setTitle("我的二维码");
        }
        qrIV = (ImageView) view.findViewById(R.id.qr_IV);
        shareUrlTV = (TextView) view.findViewById(R.id.share_url_TV);
        // The extra may be absent, which leaves shareEntity null; loadData turns that case into a
        // failure layout instead of reaching the render thread.
        shareEntity = (ShareDataEntity) mContext.getIntent().getSerializableExtra("shareEntity");
    }

    @Override
    protected void loadData() {
        super.loadData();
        // A missing entity and an empty URL both end here, and no retry listener is passed.
        if (shareEntity == null || StringUtils.isEmpty(shareEntity.getShareUrl())) {
            showLoadingFailLayout("获取分享内容失败", false, null);
            return;
        }
        shareUrlTV.setText(shareEntity.getShareUrl());
        // 二维码在子线程生成，再回到主线程显示
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap logo = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.app_icon_white);
                // The code is rendered 240 dp square, converted to pixels for this device by
                // DeviceUtils.dp2px, before the logo is laid over it.
                Bitmap bitmap = QRUtils.getQRBitmap(shareEntity.getShareUrl(), DeviceUtils.dp2px(mContext, 240));
                // qrBtp is assigned only after the logo is added, so a tap during rendering sees
                // null and opens nothing.
                qrBtp = QRUtils.addLogo(mContext, bitmap, logo);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        qrIV.setImageBitmap(qrBtp);
                        showLoadSuccessLayout();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void setListener() {
        super.setListener();
        qrIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while the code is still rendering or after the view has been torn
                // down.
                if (qrBtp != null) {
                    showOptionMenu();
                }
            }
        });
    }

    final void showOptionMenu() {
        if (popView == null) {
            popView = getLayoutInflater().inflate(R.layout.layout_menu_qr_option, null);
            // Forces the menu to the full display width in pixels so the bottom dialog spans the
            // screen.
            popView.setMinimumWidth(mContext.getWindowManager().getDefaultDisplay().getWidth());
            popView.findViewById(R.id.cancel_TV).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popDialog.dismiss();
                }
            });
            popView.findViewById(R.id.save_local_TV).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popDialog.dismiss();
                    // The millisecond timestamp gives each save a new file name under
                    // DebugFlags.dir, so repeated saves add files instead of overwriting one.
                    File f = new File(DebugFlags.dir, "IMG_QR_" + System.currentTimeMillis() + ".jpg");
                    FileUtils.saveBitmapToGallery(mContext, qrBtp, f);
                    // The toast reports the path f was built with; it does not look at any result
                    // from saveBitmapToGallery.
                    AppContext.showToast("图片已保存到" + f.getAbsolutePath());
                }
            });
        }
        // Created once around popView; later taps only show the existing dialog again.
        if (popDialog == null) {
            popDialog = UIHelper.createPopDialog(mContext, popView, R.style.BottomDialogStyle);
        }
        popDialog.show();
    }

    @Override
    public void onDestroyView() {
        // recycle frees the pixel memory, and clearing the field stops the click guard from
        // passing a recycled bitmap to the menu.
        if (qrBtp != null) {
            qrBtp.recycle();
            qrBtp = null;
        }
        super.onDestroyView();
    }
}
