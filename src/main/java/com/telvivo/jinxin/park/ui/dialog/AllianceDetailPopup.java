/*
 * Bottom sheet that presents one ServiceAllianceProductVo: a picture carousel, name, expandable
 * description and price, plus close and dial-phone actions. onCreate builds an
 * AllianceDetailBannerAdapter on this popup's own views and wires both buttons. It then fills the
 * views from mData, splitting the picture string into URLs with F.splitPicture and wrapping each
 * URL in a BannerVo page.
 */
package com.telvivo.jinxin.park.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.BannerVo;
import com.telvivo.jinxin.park.model.network.resp.ServiceAllianceProductVo;
import com.telvivo.jinxin.park.ui.alliance.adapter.AllianceDetailBannerAdapter;
import com.telvivo.jinxin.park.widget.ExpandableTextView;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

public class AllianceDetailPopup extends BottomPopupView {

    private ServiceAllianceProductVo mData;
    private AllianceDetailBannerAdapter mAllianceDetailBannerAdapter;

    public AllianceDetailPopup(Context context, ServiceAllianceProductVo data) {
        super(context);
        mData = data;
    }

    protected void onCreate() {
        super.onCreate();
        // Created before the null check below, so the carousel adapter exists even when there is
        // no data.
        mAllianceDetailBannerAdapter = new AllianceDetailBannerAdapter(getContext(), this);
        Views.find(this, R.id.tv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        Views.find(this, R.id.ll_phone).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked at click time; without data the phone row does nothing.
                if (mData == null) return;
                AppPageDispatch.beginCallPhoneDialActivity(getContext(), mData.consultPhone);
            }
        });

        TextView tv_title = Views.find(this, R.id.tv_title);
        TextView tv_price = Views.find(this, R.id.tv_price);
        ExpandableTextView expand_text_view = Views.find(this, R.id.expand_text_view);
        // Without data, the buttons remain wired but no text or images are set.
        if (mData == null) return;

        if (!TextUtils.isEmpty(mData.picture)) {
            // Each URL returned becomes one banner page, so three URLs give a three-page carousel.
            // An empty picture string skips the carousel entirely.
            String[] urls = F.splitPicture(mData.picture);
            List<BannerVo> bannerVos = new ArrayList<>();
            for (String url : urls) {
                BannerVo e = new BannerVo();
                e.imageUrl = url;
                bannerVos.add(e);
            }
            mAllianceDetailBannerAdapter.setData(bannerVos);

        }


        tv_title.setText(mData.name);
        expand_text_view.setText(mData.content);
        // Prefixes the yuan sign, so a parkPrice of 99 shows "¥99".
        tv_price.setText("¥" + mData.parkPrice);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_alliance_detail_pop;
    }

}
