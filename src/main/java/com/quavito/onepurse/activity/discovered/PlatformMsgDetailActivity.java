/*
 * Shows one platform announcement: the MessageEntity passed in the intent supplies the details id,
 * the title and the time, while the body is fetched from the server by that id. The body has its
 * p, img and br tags stripped and whitespace removed before it is rendered with Html.fromHtml; on
 * failure, a retry layout re-runs the request.
 */
package com.quavito.onepurse.activity.discovered;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.common.utils.HtmlUtil;
import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.entity.MessageEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.UserApi;

public class PlatformMsgDetailActivity extends BaseActivity {

    MessageEntity message;
    TextView timeTV,contentTV,titleTV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_platform_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("公告详情");
        // The caller must supply this extra, because loadData reads its details id and the success
        // path reads its title and time.
        message =  (MessageEntity) getIntent().getSerializableExtra("message");
        titleTV = (TextView) findViewById(R.id.titleTV);
        timeTV = (TextView) findViewById(R.id.timeTV);
        contentTV = (TextView) findViewById(R.id.contentTV);
    }

    @Override
    protected void loadData() {
        super.loadData();
        UserApi.getPlatformMsgDetail(message.getDetailsId(), new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                MessageEntity msg = new Gson().fromJson(response.getData(),MessageEntity.class);
                // After the HtmlUtil passes, the literal replacements remove any leftover br and p
                // forms, along with every ASCII space, full-width space, tab, CRLF and &nbsp;. The
                // chain therefore turns "<p>a b</p>" into "ab", so spaces between words are lost
                // as well.
                String formatText = HtmlUtil.fiterHtmlTag(msg.getContext(),"p");
                formatText = HtmlUtil.fiterHtmlTag(formatText,"img");
                formatText = HtmlUtil.fiterHtmlTag(formatText,"br");
                formatText = formatText.replace("<br />","")
                .replace("<br/>","")
                .replace("</p>","")
                .replace("<p>","")
                        .replace(" ","")
                        .replace("　","")
                        .replace("\t","")
                        .replace("\r\n","")
                        .replace("&nbsp;","");
                LogUtils.i("=========content==========="+ formatText);
                contentTV.setText(Html.fromHtml(formatText));
                // The title and time come from the intent's entity, not from the fetched one.
                titleTV.setText(message.getTitle());
                timeTV.setText(message.getTime());
                showLoadSuccessLayout();
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                // Retry calls loadData again, reusing the same details id from the intent.
                showLoadingFailLayout(getString(R.string.load_fail), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        });
    }
}
