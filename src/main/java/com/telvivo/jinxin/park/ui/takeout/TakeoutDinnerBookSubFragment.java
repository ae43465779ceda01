/*
 * Shows one business's takeout booking page: its address, a horizontal strip of recommended goods,
 * and a single-page pager holding the category list for the same business. The business object
 * must arrive through newInstance, because onCreate reads it back from the arguments and caches
 * its id in mId for the pager and for every cart add. Tapping a good's add-to-cart area first asks
 * the appointer for that good's sku list. An empty or absent list adds one unit directly.
 * Otherwise a spec dialog opens, and its submit button checks the chosen spec and stock before
 * adding to the cart; every successful add ends in the same toast and event.
 */
package com.telvivo.jinxin.park.ui.takeout;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.ui.base.BaseDialog;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.event.EventBusDispatch;
import com.telvivo.jinxin.park.model.network.resp.BusinessInfoVo;
import com.telvivo.jinxin.park.model.network.resp.GoodsVo;
import com.telvivo.jinxin.park.model.sku.SkuMain;
import com.telvivo.jinxin.park.model.sku.SkuVO;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.company.adapter.CompanyInfoBannerAdapter;
import com.telvivo.jinxin.park.ui.dialog.GoodsModelNumDetailDialog;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.telvivo.jinxin.park.widget.ItemSkuMultiModelNumView;

import java.util.List;

/**
 * 餐品预订子Fragment
 */
public class TakeoutDinnerBookSubFragment extends ParkBaseFragment {
    /**
     * Business id copied from mInfo in onCreate; it is passed as the business id to every
     * addGoodsCart call and to the category page.
     */
    private int mId;

    private BusinessInfoVo mInfo;

    /**
     * Created with this fragment as its view, so network results come back through this fragment's
     * methods.
     */
    private TakeoutDinnerBookSubAppointer appointer = new TakeoutDinnerBookSubAppointer(this);

    private CompanyInfoBannerAdapter mCompanyInfoBannerAdapter;

    private ViewPager mViewPager;

    private TextView tv_diss;
    private TextView tv_addr;

    private LinearLayout ll_recommend;
    private LinearLayout ll_addview;

    public static TakeoutDinnerBookSubFragment newInstance(BusinessInfoVo mInfo) {
        TakeoutDinnerBookSubFragment fragment = new TakeoutDinnerBookSubFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BusinessInfoVo",mInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only filled by newInstance, so creating the fragment any other way
        // fails here; mInfo must also be non-null for the next line.
        mInfo = (BusinessInfoVo) getArguments().getSerializable("BusinessInfoVo");
        mId = mInfo.id;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment's own teardown runs first, then the appointer's onDestroy is called.
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_takeout_dinner_book_sub, container, false);
        // The inflated layout is handed to the base class, and whatever the base class returns
        // becomes the fragment's view.
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_diss = Views.find(view, R.id.tv_diss);
        tv_addr = Views.find(view, R.id.tv_addr);
        ll_recommend = Views.find(view, R.id.ll_recommend);
        ll_addview = Views.find(view, R.id.ll_addview);
        mViewPager = Views.find(view, R.id.viewpager_content);
    }

    /**
     * Fills the fixed header and rebuilds the recommendation strip each time it runs, then
     * attaches a fresh pager adapter.
     */
    @Override
    public void loadData() {
        tv_addr.setText(mInfo.address);
        // The strip starts hidden and is shown only when goods is non-null with at least one item,
        // so an empty list leaves no blank section.
        ll_recommend.setVisibility(View.GONE);
        if (mInfo.goods != null && mInfo.goods.size() > 0){
            ll_recommend.setVisibility(View.VISIBLE);
            // Existing cards are cleared first, so calling loadData again does not append a second
            // copy of every card.
            ll_addview.removeAllViews();
            for (GoodsVo vo : mInfo.goods){
                ll_addview.addView(getViewListInfo(vo));
            }
        }
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        // A limit of 1 keeps one neighbouring page alive on each side; with a single page it has
        // nothing further to hold.
        mViewPager.setOffscreenPageLimit(1);
        // 使用适配器将ViewPager与Fragment绑定在一起
        mViewPager.setAdapter(mSectionsPagerAdapter);
    }

    /**
     * Builds one recommendation card with a fixed width of 110dp, converted to pixels for the
     * device, so cards line up in the horizontal strip.
     */
    private View getViewListInfo(GoodsVo data){
        View view = View.inflate(getContext(), R.layout.item_grid_good_shop_add_list, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtil.dp2px(getBaseActivity(),110), LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout addCartLayout = view.findViewById(R.id.ll_add_cart);
        ImageView imgView = view.findViewById(R.id.img_view);
        TextView titleView = view.findViewById(R.id.tv_title);
        TextView priceView = view.findViewById(R.id.tv_price);
        TextView skuView = view.findViewById(R.id.tv_sku);
        TextView addView = view.findViewById(R.id.tv_add);

        ImageDisplayUtil.displayImage(data.indexImage,imgView);
        titleView.setText(data.name);
        priceView.setText(data.lowestPrice);
        if (TextUtils.isEmpty(data.skuJson)){
            skuView.setVisibility(View.GONE);
            addView.setVisibility(View.VISIBLE);
        }else {
            skuView.setVisibility(View.VISIBLE);
            addView.setVisibility(View.GONE);
        }
        skuView.setVisibility(View.GONE);
        addView.setVisibility(View.VISIBLE);

        // Tapping the card body opens the good's detail screen, while the add-cart area below
        // takes its own route through the sku lookup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginTakeoutGoodDetailActivity(getBaseActivity(),data.id);
            }
        });

        addCartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGoodsSkuList(data);
            }
        });
        return view;
    }
    private ItemSkuMultiModelNumView itemSkuView;
    private SkuMain mSkuMain;
    private SkuVO mSkuVOSelected;//选中的商品
    /**
     * Quantity shown in the spec dialog when it opens; it starts at 1.
     */
    private int mNumAllSelected = 1;

    private void respCartAddSuccess() {
        showToast("已加入购物车");
        EventBusDispatch.sendAddGoodsCart();
    }

    /**
     * Adds a good to the cart, using the sku list to decide whether a spec must be chosen first. A
     * null result or an empty list adds sku 0 with quantity 1 straight away, and a list with
     * entries opens the spec dialog instead.
     */
    public void getGoodsSkuList(GoodsVo data) {
        appointer.getGoodsSkuList(data.id, new OnResponseCallback() {
            @Override
            public void onResponse(Object... roots) {
                if (null == roots) {
                    appointer.addGoodsCart(mId, data.id, 0, 1, new OnResponseCallback() {
                        @Override
                        public void onResponse(Object... roots) {
                            respCartAddSuccess();
                        }
                    });
                } else {
                    // The appointer is expected to deliver the sku list as the first callback
                    // argument.
                    List<SkuVO> goodsSkuList = (List<SkuVO>) roots[0];
                    if (goodsSkuList == null || goodsSkuList.size() == 0) {
                        appointer.addGoodsCart(mId, data.id, 0, 1, new OnResponseCallback() {
                            @Override
                            public void onResponse(Object... roots) {
                                respCartAddSuccess();
                            }
                        });
                    } else {
                        showModelDialog(data, goodsSkuList);
                    }
                }
            }
        });
    }

    /**
     * Stops silently if the login check fails; otherwise it builds a SkuMain from the sku list and
     * its guide list, shows the dialog, and wires it up once the dialog reports it is showing.
     */
    public void showModelDialog(GoodsVo data,final List<SkuVO> goodsSkuList) {
        if (isUnLoginWithPage()) {
            return;
        }
        mSkuMain = new SkuMain(SkuMain.getGuideList(goodsSkuList), goodsSkuList);

        GoodsModelNumDetailDialog commentSelectDialog = new GoodsModelNumDetailDialog();
        commentSelectDialog.show(getChildFragmentManager(), null);
        commentSelectDialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The dialog's views only exist once it is shown, so the sku widget and submit
                // button are looked up here rather than before show().
                Dialog dialog1 = (Dialog) dialog;
                itemSkuView = Views.find(dialog1, R.id.igmnv_view);
                itemSkuView.fragment = TakeoutDinnerBookSubFragment.this;
                itemSkuView.setShowEditNum(true);
                Button btn_submit = Views.find(dialog1, R.id.btn_submit);
                btn_submit.setText("加入购物车");
                // The first sku's image stands in for the good, and lowestPrice is parsed to a
                // number for the price display.
                String image = goodsSkuList.get(0).image;
                itemSkuView.initPicPriceNum(image, DateUtil.isDouble(data.lowestPrice), 100);
                itemSkuView.allNum = mNumAllSelected;
                itemSkuView.cart_item_number.setText("" + mNumAllSelected);
                itemSkuView.mSkuVO = mSkuVOSelected;
                itemSkuView.setSkuMain(mSkuMain);
                itemSkuView.setDialog(dialog);
            }
        });
        // Handles clicks reported by the dialog. Only btn_submit tries to add to the cart, but
        // every click that reaches the last line dismisses the dialog.
        commentSelectDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int which) {
                if (view.getId() == R.id.btn_submit) {
                    // Each failed check returns before the dismiss below, so the dialog stays open
                    // and the user can correct the choice.
                    if (isUnLoginWithPage()) {
                        return;
                    }
                    if (itemSkuView.mSkuVO == null) {
                        showToast("请完善规格");
                        return;
                    }
                    // Blocks quantities above the chosen sku's stock; for example goodNum 5 with
                    // allNum 6 shows the limit toast and keeps the dialog open.
                    if (itemSkuView.allNum > itemSkuView.mSkuVO.goodNum) {
                        showToast("最大库存不能超过" + itemSkuView.mSkuVO.goodNum + "件");
                        return;
                    }
                    appointer.addGoodsCart(mId, data.id, itemSkuView.mSkuVO.id, itemSkuView.allNum, new OnResponseCallback() {
                        @Override
                        public void onResponse(Object... roots) {
                            respCartAddSuccess();
                        }
                    });
                }
                commentSelectDialog.dismissAllowingStateLoss();
            }
        });
    }


    /**
     * Pager adapter with exactly one page, the category sub-fragment for this business id.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return TakeoutDinnerBookCategorySubFragment.newInstance(mId);
        }

        @Override
        public int getCount() {
            return 1;
        }

    }
}
