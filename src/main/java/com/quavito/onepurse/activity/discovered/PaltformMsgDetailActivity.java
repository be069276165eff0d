/*
 * Shows one platform announcement. initViews binds the three text views and reads the summary
 * MessageEntity passed in the intent, and loadData then requests the full entry by that summary's
 * details id. On success the parsed content is rendered as HTML, but the title and time shown come
 * from the passed-in summary. On failure a retry layout runs the whole load again.
 */
package com.quavito.onepurse.activity.discovered;

import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.common.utils.HtmlUtil;
import com.quavito.onepurse.entity.MessageEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

public class PaltformMsgDetailActivity extends BaseActivity {
    TextView contentTV;
    TextView nameTV;
    TextView timeTV;
    MessageEntity message;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_platform_msg_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        contentTV = (TextView) findViewById(R.id.contentTV);
        nameTV = (TextView) findViewById(R.id.nameTV);
        timeTV = (TextView) findViewById(R.id.timeTV);
        // The caller must put a MessageEntity under the key "message", and loadData needs it set
        // before it runs, since it reads getDetailsId from it.
        message = (MessageEntity) getIntent().getSerializableExtra("message");
        setToolbar("公告详情");
    }


    @Override
    protected void loadData() {
        super.loadData();
        UserApi.getPlatformMsgDetail(message.getDetailsId(), new BaseResponseHandler() {
            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                // The retry click calls loadData again, which sends a new request with the same
                // details id.
                showLoadingFailLayout(getString(R.string.error_view_load_error), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }

            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                // Only the content is read from the parsed detail; the rest of the screen uses the
                // intent's entity.
                MessageEntity result = new Gson().fromJson(response.getData(), MessageEntity.class);
                // A scrolling movement method lets long content scroll inside the TextView itself.
                contentTV.setMovementMethod(ScrollingMovementMethod.getInstance());
                // The content goes through HtmlUtil.fiterHtmlTag with "img" before Html.fromHtml
                // turns it into styled text.
                String html = HtmlUtil.fiterHtmlTag(result.getContext(), "img");
                contentTV.setText(Html.fromHtml(html));
                nameTV.setText(message.getTitle());
                timeTV.setText( message.getTime());
                // The success layout is switched in only after all three views are filled.
                showLoadSuccessLayout();
            }
        });
    }
}
