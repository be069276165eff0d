/*
 * Shows the details of one investment of the cxt kind and its gift. initView takes the
 * MyInvestEntity from the hosting activity's intent extra and makes the gift image as wide as the
 * screen. loadData sends the investment id to "/user/cxtBenefitsPlan" and parses the reply with
 * Gson into a CxtInvestEntity. It then fills the views from both objects, and the gift image
 * address depends on AppConstants.host. A failed request shows a retry layout that runs loadData
 * again. setListener adds a customer-service call and an introduction page.
 */
package com.quavito.onepurse.activity.user.myinvest;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.quavito.onepurse.AppConstants;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.activity.user.adapter.MyInvestHntLoanerAdapter;
import com.quavito.onepurse.base.BaseFragment;
import com.quavito.onepurse.common.utils.DateUtils;
import com.quavito.onepurse.common.utils.DeviceUtils;
import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.entity.CxtInvestEntity;
import com.quavito.onepurse.entity.MyInvestEntity;
import com.quavito.onepurse.model.BaseResponse;
import com.quavito.onepurse.model.Bean;
import com.quavito.onepurse.net.BaseResponseHandler;
import com.quavito.onepurse.net.api.CommonApi;

import java.util.List;

public class MyInvestCxtDetailFragment extends BaseFragment {
    TextView loanTitleTV;
    private LinearLayout customerServicesLL;
    TextView loanStatusTV;
    SimpleDraweeView giftIV;
    TextView worthTV;
    TextView descTV;
    TextView bidTimeTv;
    TextView rebackTimeTV;
    LinearLayout rebackTimeLL;
    MyInvestEntity myInvestEntity;
    ListView borrowerListView;
    LinearLayout helpedLL;
    MyInvestHntLoanerAdapter borrowerAdapter;
    TextView totalCountTV;
    TextView giftTitleTV;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myinvest_cxt_detail;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // It is read here so that loadData, which runs later, can use its id, status, date, title
        // and group code.
        myInvestEntity = (MyInvestEntity) getActivity().getIntent().getSerializableExtra("MyInvestEntity");
        loanTitleTV = (TextView) view.findViewById(R.id.fragment_myinvest_cxt_detail_tv_loan_title);
        loanStatusTV = (TextView) view.findViewById(R.id.fragment_myinvest_cxt_detail_tv_loan_status);
        bidTimeTv = (TextView) view.findViewById(R.id.fragment_myinvest_cxt_detail_tv_investtime);
        totalCountTV = (TextView) view.findViewById(R.id.fragment_myinvest_hnt_total_count_tv);
        rebackTimeTV = (TextView) view
                .findViewById(R.id.fragment_myinvest_cxt_detail_tv_reback_time);

        worthTV = (TextView) view
                .findViewById(R.id.fragment_myinvest_cxt_detail_tv_worth);
        descTV = (TextView) view
                .findViewById(R.id.fragment_myinvest_cxt_detail_tv_desc);
        giftIV = (SimpleDraweeView) view.findViewById(R.id.fragment_myinvest_cxt_detail_tv_gift_img);
        borrowerListView = (ListView) view.findViewById(R.id.fragment_myinvest_cxt_loaner_info);
        customerServicesLL = (LinearLayout) view
                .findViewById(R.id.fragment_myinvest_cxt_detail_ll_customer_service);
        helpedLL = (LinearLayout) view.findViewById(R.id.fragment_myinvest_cxt_loaner_ll);
        rebackTimeLL = (LinearLayout) view.findViewById(R.id.fragment_myinvest_cxt_detail_ll_reback_time);
        borrowerListView = (ListView) view.findViewById(R.id.fragment_myinvest_cxt_loaner_info);
        giftTitleTV = (TextView) view.findViewById(R.id.fragment_myinvest_cxt_detail_tv_gift_title);
        // Height is 0.6 of the width; for example, a 1080 px screen gives a 1080 × 648 image.
        int screenWidth = DeviceUtils.getScreenWidth(mContext);
        ViewGroup.LayoutParams layoutParams = giftIV.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = (int) (screenWidth * 0.6);
        giftIV.setLayoutParams(layoutParams);
    }

    @Override
    protected void setListener() {
        super.setListener();
        customerServicesLL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the service-call screen with a fixed hotline number.
                UIHelper.showServicesCallActivity(mContext, "4001234567");
            }
        });
        findViewById(R.id.fragment_myinvest_cxt_detail_ll_introduce).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed introduction web page, passing an empty title.
                UIHelper.showBannerDetail(mContext, "", "http://wallet.example/h5/h/cixiaotang.html");
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The request Bean carries only the investment id.
        Bean bean = new Bean();
        bean.setInvestId(myInvestEntity.getId());
        CommonApi.request(true, bean, "/user/cxtBenefitsPlan", new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                super.onRequestSuccess(response);
                // The response data string is mapped straight onto CxtInvestEntity by Gson's field
                // matching.
                CxtInvestEntity cxtInvestEntity = new Gson().fromJson(response.getData(), CxtInvestEntity.class);
                boolean isShow = true;
                // A non-empty status other than "TZZ" shows the repayment-time row. An empty or
                // "TZZ" status hides it and clears isShow, so the date is left unset further down.
                if (!StringUtils.isEmpty(myInvestEntity.getStatus()) && !StringUtils.equals(myInvestEntity.getStatus(), "TZZ")) {
                    rebackTimeLL.setVisibility(View.VISIBLE);
                    isShow = true;
                } else {
                    isShow = false;
                    rebackTimeLL.setVisibility(View.GONE);
                }
                List<MyInvestEntity.Lenders> lenders = cxtInvestEntity.getLenders();
                // With null or empty lenders the helped section is hidden. Otherwise a new
                // adapter, keyed by investment id and group code, is built on each successful
                // load.
                if (lenders != null && lenders.size() > 0) {
                    borrowerAdapter = new MyInvestHntLoanerAdapter(myInvestEntity.getId(), myInvestEntity.getGroupCode());
                    borrowerAdapter.setData(lenders);
                    borrowerListView.setAdapter(borrowerAdapter);
                    helpedLL.setVisibility(View.VISIBLE);
                } else {
                    helpedLL.setVisibility(View.GONE);
                }
                bidTimeTv.setText(StringUtils.getAvailableString(myInvestEntity.getDate()));
                loanStatusTV.setText(StringUtils.getInvestStatus(myInvestEntity.getStatus(), false));
                loanTitleTV.setText(myInvestEntity.getTitle());
                totalCountTV.setText(StringUtils.getAvailableString(cxtInvestEntity.getAmount()));
                giftTitleTV.setText(StringUtils.getAvailableString(cxtInvestEntity.getTitle()));
                // The worth has removeDot applied and is shown after a "¥ " prefix;
                // setSpannableCustom receives 12 and 17 for styling the two parts.
                worthTV.setText(StringUtils.setSpannableCustom("¥ ", StringUtils.removeDot(cxtInvestEntity.getWorth()), 12, 17));
                descTV.setText(cxtInvestEntity.getEfficacy());
                if (isShow) {
                    // The time string is parsed to a long before formatting, so it must be a
                    // numeric timestamp string.
                    rebackTimeTV.setText(DateUtils.formatDate(StringUtils.parseLong(cxtInvestEntity.getTime()), "yyyy-MM-dd"));
                }
                String url;
                // The image host depends on AppConstants.host, and the gift id is placed in the
                // file name; for example, gift id 3 gives "gift3.png" on either host.
                if (StringUtils.equals(AppConstants.host, "api.wallet.example")) {
                    url = "http://www.wallet.example/h5/h/img/cixiaotang/gift" + cxtInvestEntity.getGiftId() + ".png";
                } else {
                    url = "http://192.168.0.50:10080/h5/h/img/cixiaotang/gift" + cxtInvestEntity.getGiftId() + ".png";
                }
                LogUtils.i("=========imgUrl============" + url);
                giftIV.setImageURI(UriUtil.parseUriOrNull(url));
                // The success layout is shown only after every view has been filled.
                showLoadSuccessLayout();
            }

            @Override
            public void onRequestFailure(BaseResponse response) {
                super.onRequestFailure(response);
                // Retrying calls loadData again, which builds a fresh Bean and sends a new
                // request.
                showLoadingFailLayout("加载失败，点击重试",
                        true, new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
            }
        });
    }
}
