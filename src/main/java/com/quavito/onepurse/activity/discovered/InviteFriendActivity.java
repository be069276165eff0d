/*
 * Loads the signed-in user's account info, fills in the invite count and invite code, parses the
 * share data embedded in that account, and then shows a QR code for the share URL. The QR image is
 * cached as a file under DebugFlags.IMAGE_DIR, with a name derived from the share URL, title and
 * user id; it is decoded from disk when present, or generated on a background thread and handed
 * back through mHandler. The share buttons call into the ShareActivity base class, which reads its
 * text, link and image from the getShare* overrides at the bottom; these return fixed defaults
 * until shareDataEntity has been filled. The destroyed flag and the recycling in onDestroy keep a
 * late-arriving bitmap from being shown after the activity is gone.
 */
package com.quavito.onepurse.activity.discovered;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.DebugFlags;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.ShareActivity;
import com.quavito.onepurse.cache.UserCache;
import com.quavito.onepurse.common.utils.DeviceUtils;
import com.quavito.onepurse.common.utils.FileUtils;
import com.quavito.onepurse.common.utils.MD5Utils;
import com.quavito.onepurse.common.utils.QRUtils;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.AccountEntity;
import com.quavito.onepurse.entity.ShareDataEntity;
import com.quavito.onepurse.entity.SimpleBackPage;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

import java.io.File;

public class InviteFriendActivity extends ShareActivity {

    private TextView copyCodeTV;
    /**
     * Both stay null until the account request succeeds; imgKey is used for the cache file name
     * and, reused later, for the path shown by the save option.
     */
    String userId, imgKey;
    TextView invitedCodeTV, recordTV;
    /**
     * Null until the account request succeeds, so every getShare* override checks it before use
     * and falls back to a default.
     */
    ShareDataEntity shareDataEntity;
    ImageView qrIV;
    Dialog popDialog;
    private View popView;
    /**
     * Non-null only once a QR image is on screen; the QR click handler and onDestroy both depend
     * on that.
     */
    Bitmap qrBtp;
    private TextView toRecordTV;
    /**
     * Set in onDestroy and checked inside the runnable posted through mHandler, so a bitmap that
     * finishes after destruction is recycled instead of displayed.
     */
    private boolean destroyed;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_friend;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("好友推荐");
        qrIV = (ImageView) findViewById(R.id.qrIV);
        invitedCodeTV = (TextView) findViewById(R.id.invitedCodeTV);
        copyCodeTV = (TextView) findViewById(R.id.copyCodeTV);
        recordTV = (TextView) findViewById(R.id.recordTV);
        toRecordTV = (TextView) findViewById(R.id.toRecordTV);

    }

    @Override
    protected void loadData() {
        super.loadData();
        //usr info
        UserApi.getAccountInfo(new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                AccountEntity accountEntity = new Gson().fromJson(response.getData(), AccountEntity.class);
                // If the parsed entity is null, neither the success layout nor the failure layout
                // is shown.
                if (accountEntity != null) {
                    UserCache.saveAccountEntity(accountEntity);
                    userId = accountEntity.getUserId();
                    recordTV.setText(accountEntity.getInvitedNum() + "位");
                    invitedCodeTV.setText(accountEntity.getInviteCode());
                    // The share info arrives as a JSON string inside the account data and is
                    // parsed a second time; setupQR must run after this line and after userId is
                    // set, because it reads both.
                    shareDataEntity = new Gson().fromJson(accountEntity.getShareInfo(), ShareDataEntity.class);
                    setupQR();
                    showLoadSuccessLayout();
                }
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                loadFail("加载失败，点击重试");
            }
        });
    }

    final void setupQR() {
        try {
            // check file
            //qr img encode with md5 (url + title) + userId
            imgKey = "qrcode" + MD5Utils.getMD5(shareDataEntity.getShareUrl() + shareDataEntity.getTitle()).substring(0, 8) + userId + ".jpg";
            final File file = new File(DebugFlags.IMAGE_DIR, imgKey);
            // On a cache hit, the file is decoded here on the calling thread and no generation
            // takes place.
            if (file.exists()) {
                qrBtp = BitmapFactory.decodeFile(file.getPath());
                qrIV.setImageBitmap(qrBtp);
            } else {
                // create new
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap logoBtp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.me_def_avatar);
                        Bitmap plainBtp = QRUtils.getQRBitmap(shareDataEntity.getShareUrl(), DeviceUtils.dp2px(mContext, 500f));
                        final Bitmap resultBtp = QRUtils.addLogo(mContext, plainBtp, logoBtp);
                        FileUtils.saveBitmap(mContext, resultBtp, file);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (destroyed) {
                                    resultBtp.recycle();
                                    return;
                                }
                                qrBtp = resultBtp;
                                qrIV.setImageBitmap(qrBtp);
                            }
                        });
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The retry listener calls loadData again, which reissues the account request and, on success,
     * redoes the QR setup.
     */
    final void loadFail(String tip) {
        showLoadingFailLayout(tip, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    protected void setListener() {
        //find view
        findViewById(R.id.wechatLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWx();
            }
        });
        findViewById(R.id.friendsCircle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToFriendCircle();
            }
        });
        findViewById(R.id.qqLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToQQ(SHARE_MEDIA.QQ);
            }
        });
        findViewById(R.id.qzoneLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToQZone();
            }
        });
        findViewById(R.id.smsLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToSms();
            }
        });
        findViewById(R.id.copyUrlLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyUrl();
            }
        });
        copyCodeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is copied from the text currently shown, so nothing is copied and no
                // toast appears while that text is empty.
                String inviteCode = invitedCodeTV.getText().toString();
                if (StringUtils.isNotEmpty(inviteCode)) {
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(inviteCode);
                    AppContext.showToast("已复制邀请码，快分享给好友吧！");
                }
            }
        });
        qrIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a QR bitmap exists, so the option menu never refers to an
                // image that is not yet there.
                if (qrBtp != null) {
                    showOptionMenu();
                }
            }
        });
        toRecordTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("userId", userId);
                UIHelper.showSimpleBack2Bundle(mContext, SimpleBackPage.INVITE_RECORD, b);
            }
        });
    }

    /**
     * popView and popDialog are built on first use and reused afterwards. The save button writes
     * nothing; it only reports the path of the file that setupQR already wrote.
     */
    final void showOptionMenu() {
        if (popView == null) {
            popView = getLayoutInflater().inflate(R.layout.layout_qr_option_menu, null);
            // The minimum width is set to the display width so the bottom menu spans the screen.
            popView.setMinimumWidth(getWindowManager().getDefaultDisplay().getWidth());
            popView.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popDialog.dismiss();
                }
            });
            popView.findViewById(R.id.saveBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popDialog.dismiss();
                    File file = new File(DebugFlags.IMAGE_DIR, imgKey);
                    showMessageDialog("溫馨提示", "您的二维码图片已经保存到" + file.getAbsolutePath() + "。", "知道了", null);
                }
            });
        }
        if (popDialog == null) {
            popDialog = UIHelper.createPopDialog(mContext, popView, R.style.BottomPopDialogAnim);
        }
        popDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Recycled on destroy to free bitmap memory; a bitmap posted later by a generating thread
        // is recycled instead of shown.
        destroyed = true;
        if (qrBtp != null) {
            qrBtp.recycle();
            qrBtp = null;
        }
        super.onDestroy();
    }

    @Override
    protected String getShareUrl() {
        // This and the other getShare* overrides return the server's share data once loaded, and
        // fixed fallback values before that.
        return (shareDataEntity != null) ? shareDataEntity.getShareUrl() : "http://www.walletapp.example";
    }

    @Override
    protected int getExactImageRes() {
        return R.drawable.exact_logo_img;
    }

    @Override
    protected UMImage getUMImage() {
        // The server image is used only if its URL is non-empty and contains "http"; otherwise the
        // base class image is used.
        if (shareDataEntity != null && StringUtils.isNotEmpty(shareDataEntity.getImageUrl()) && shareDataEntity.getImageUrl().contains("http"))
            return new UMImage(this, shareDataEntity.getImageUrl());
        return super.getUMImage();
    }

    @Override
    protected String getShareContent() {
        return (shareDataEntity != null) ? shareDataEntity.getContent() : "【示例理财】新型掌上理财神器，快用我的邀请地址注册吧。";
    }

    @Override
    protected String getShareTitle() {
        return (shareDataEntity != null) ? shareDataEntity.getTitle() : "我用很久了，推荐你也试试！";
    }
}
