/*
 * Shows one takeout product and lets the user add it to a cart and check out. loadData asks the
 * appointer for the product by the id taken from the host intent. respGoodsInfo then fills the
 * header, stores the business id and builds a two-page pager that two radio buttons keep in step
 * with. The public setCartNumPrice drives the bottom cart bar from a count and total. A spec
 * dialog from showModelDialog collects SKU and quantity, posts it, then broadcasts an event that
 * onEventModelObject answers with a cart refresh. mBusinessId stays 0 until product info arrives,
 * and the cart refreshes and cart-bar clicks return early while it is 0.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.model.eventbus.EventModelObject;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.ui.base.BaseDialog;
import com.telvivo.base.lib.ui.fragment.AsDemoEmptyFragment;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.GsonUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.SkuJsonBean;
import com.telvivo.jinxin.park.model.event.EventBusDispatch;
import com.telvivo.jinxin.park.model.network.resp.GoodsCartVo;
import com.telvivo.jinxin.park.model.network.resp.GoodsInfoVo;
import com.telvivo.jinxin.park.model.network.resp.ServicePaymentVo;
import com.telvivo.jinxin.park.model.sku.SkuMain;
import com.telvivo.jinxin.park.model.sku.SkuVO;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.GoodsCartListPopup;
import com.telvivo.jinxin.park.ui.dialog.GoodsModelNumDetailDialog;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.telvivo.jinxin.park.widget.ItemSkuMultiModelNumView;
import com.lxj.xpopup.XPopup;

import java.util.List;

public class TakeoutGoodDetailFragment extends ParkBaseFragment {
    /**
     * Created with this fragment as its view and released in onDestroy; every network call and
     * cart refresh goes through it.
     */
    private TakeoutGoodDetailAppointer appointer = new TakeoutGoodDetailAppointer(this);
    /**
     * Read from the intent extra "key_id" (0 when absent) and passed to getGoodsInfo and to both
     * pager pages.
     */
    private int mGoodId ;
    /**
     * Stays 0 until respGoodsInfo sets it from the product, so it doubles as a "product info
     * loaded" flag for the cart guards below.
     */
    private int mBusinessId ;

    public static TakeoutGoodDetailFragment newInstance() {
        return new TakeoutGoodDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the host activity's intent, not from fragment arguments, so the activity must
        // be started with "key_id".
        mGoodId=getBaseActivity().getIntent().getIntExtra("key_id",0);
    }


    @Override
    public void onResume() {
        super.onResume();


        // On the first resume the product has not loaded yet, so the refresh is skipped; on later
        // resumes the cart bar is reloaded for the known business.
        if(mBusinessId==0)
            return;
        appointer.updateGoodsCartData(mBusinessId,null);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment's own layout is inflated here and handed to the base class's onCreateView
        // in place of the container.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_takeout_good_detail, container, false), savedInstanceState);
    }


    @Override
    protected void initView(View rootView) {
        rl_radio_group = Views.find(rootView, R.id.rl_radio_group);
        ll_cart = Views.find(rootView, R.id.ll_cart);
        ll_address = Views.find(rootView, R.id.ll_address);
        ll_all_dinner = Views.find(rootView, R.id.ll_all_dinner);
        group = Views.find(rootView, R.id.group);
        rb_one = Views.find(rootView, R.id.rb_one);
        rb_two = Views.find(rootView, R.id.rb_two);
        // Maps rb_one to page 0 and rb_two to page 1; the page listener set in respGoodsInfo does
        // the reverse, so tapping and swiping stay in step.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int cIndex = group.indexOfChild(group.findViewById(checkedId));
                if (checkedId == R.id.rb_one) {
                    mViewPager.setCurrentItem(0);
                } else if (checkedId == R.id.rb_two) {
                    mViewPager.setCurrentItem(1);
                }
            }
        });
        mViewPager = Views.find(rootView, R.id.viewpager_content);


        fl_shop_cart = Views.find(rootView, R.id.fl_shop_cart);
        tv_cart_count = Views.find(rootView, R.id.tv_cart_count);
        tv_price = Views.find(rootView, R.id.tv_price);
        tv_order_submit = Views.find(rootView, R.id.tv_order_submit);
        tv_phone_consult = Views.find(rootView, R.id.tv_phone_consult);

        img_index = Views.find(rootView, R.id.img_index);
        tv_title = Views.find(rootView, R.id.tv_title);
        tv_month_sale = Views.find(rootView, R.id.tv_month_sale);
        tv_price_index = Views.find(rootView, R.id.tv_price_index);
        tv_baozhuan = Views.find(rootView, R.id.tv_baozhuan);
        fl_shop = Views.find(rootView, R.id.fl_shop);
        tv_sku = Views.find(rootView, R.id.tv_sku);
        tv_addr= Views.find(rootView, R.id.tv_addr);

    }

    @Override
    public void loadData() {
        appointer.getGoodsInfo(mGoodId);
        // Starts the cart bar empty and disabled until real cart totals are set.
        setCartNumPrice(0,0);
    }

    /**
     * @param result GoodsInfoVo
     */
    public void respGoodsInfo(final GoodsInfoVo result) {
        // With a null result nothing is set: no business id, no pager adapter, and the cart guards
        // keep returning early.
        if(result==null)
            return;
        mGoodsInfoVo=result;
        // Stored before the cart refresh so the refresh and all later cart actions use this
        // product's business.
        mBusinessId=result.businessId;
        appointer.updateGoodsCartData(mBusinessId,null);

        ImageDisplayUtil.displayImage(result.indexImage, img_index);
        tv_title.setText(result.name);
        tv_month_sale.setText("月售" + result.monthCnt);
        tv_price_index.setText(result.lowestPrice);
        // skuJson is parsed only to show the first SKU's packaging fee; when the bean is null or
        // has no SKUs the fee text is left as laid out.
        SkuJsonBean skuJsonBean = GsonUtil.fromJson(result.skuJson, SkuJsonBean.class);

        if (skuJsonBean != null && skuJsonBean.sku != null && skuJsonBean.sku.size() > 0)
            tv_baozhuan.setText(String.format("包装费￥%s/份", skuJsonBean.sku.get(0).packageFee));


        tv_phone_consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginCallPhoneDialActivity(getBaseActivity(),result.consultPhone);
            }
        });
        
        // Empty skuJson shows fl_shop and hides tv_sku, otherwise the reverse; both open the same
        // spec dialog, so only the entry button differs.
        if (TextUtils.isEmpty(result.skuJson)) {
            tv_sku.setVisibility(View.GONE);
            fl_shop.setVisibility(View.VISIBLE);
        } else {
            tv_sku.setVisibility(View.VISIBLE);
            fl_shop.setVisibility(View.GONE);
        }
        tv_sku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginShop();
            }
        });
        fl_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginShop();
            }
        });
        tv_addr.setText(result.address);

        ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Built here rather than in initView because the pages need mGoodsInfoVo and mBusinessId;
        // with two pages an offscreen limit of 1 keeps both alive.
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(sectionsPagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    rb_one.setChecked(true);
                } else if (position == 1) {
                    rb_two.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }


    private void beginShop(){
        // Uses the SKU list of the product stored by respGoodsInfo.
        showModelDialog(mGoodsInfoVo,mGoodsInfoVo.goodsSkuList);
    }
    /**
     * A count of 0 or less resets the bar: no cart click, hidden badge, zero price, disabled
     * submit. Otherwise, e.g. num 3 and price 12.5, the badge shows "3", the price "￥12.50", and
     * both click listeners are set again on each call.
     */
    public void setCartNumPrice(int num,float price){
        if(num<=0){
            fl_shop_cart.setOnClickListener(null);
            tv_cart_count.setVisibility(View.INVISIBLE);
            tv_price.setText("￥0.00");
            tv_order_submit.setEnabled(false);

            return;
        }

        tv_order_submit.setEnabled(true);
        tv_cart_count.setVisibility(View.VISIBLE);

        tv_cart_count.setText(num+"");
        tv_price.setText(String.format("￥%.2f",price));
        fl_shop_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Does nothing while isUnLoginWithPage reports the user as not logged in.
                if(isUnLoginWithPage())
                    return;
                if(mBusinessId==0)
                    return;
                // With a callback the refresh delivers the cart lines as objects[0], which open
                // the cart popup anchored at ll_cart.
                appointer.updateGoodsCartData(mBusinessId, new OnResponseCallback() {
                    @Override
                    public void onResponse(Object[] objects) {
                        if(objects==null)
                            return;
                        List<GoodsCartVo> dataList= (List<GoodsCartVo>) objects[0];
                        showShopCart(ll_cart,dataList) ;

                    }
                });
            }
        });


        tv_order_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isUnLoginWithPage())
                    return;
                if(mBusinessId==0)
                    return;
                AppPageDispatch.beginTakeoutOrderCreateActivity(getBaseActivity(),mBusinessId);
            }
        });
    }
    
    /**
     * Kept in a field so the asynchronous callbacks below reach the popup made by the latest
     * showShopCart.
     */
    GoodsCartListPopup popupCartView;
    private void showShopCart(View view, final List<GoodsCartVo> dataList){
        popupCartView=new GoodsCartListPopup(getBaseActivity(), dataList, new GoodsCartListPopup.OnGoodsCartListener() {
            @Override
            public void onCart(int num, float price) {
                // Edits in the popup report new totals here so the bottom bar matches the popup.
                setCartNumPrice(num,price);
            }

            @Override
            public void onUpdateCart(final int type, final int posi, final GoodsCartVo bean) {
                if(mBusinessId==0)
                    return;
                // The server is updated first; the popup row is changed only in the callback,
                // using the type, position and bean captured as final.
                appointer.updateGoodsCart(mBusinessId, type, bean, new OnResponseCallback() {
                    @Override
                    public void onResponse(Object[] objects) {
                        popupCartView.updateOffPrice(type,posi,bean);
                    }
                });

            }

            @Override
            public void onClearAll() {
                if(mBusinessId==0)
                    return;
                // Only after the server clears the cart is the popup closed and the bar reset to
                // zero.
                appointer.clearGoodsCart(mBusinessId, new OnResponseCallback() {
                    @Override
                    public void onResponse(Object[] objects) {
                        popupCartView.dismiss();
                        setCartNumPrice(0,0);
                    }
                });


            }
        });
        // Shown as an XPopup attached to the given anchor view.
        new XPopup.Builder(getContext())
                .atView(view)
                .asCustom(popupCartView)
                .show();

    }

    private ImageView img_index;
    private TextView tv_title;
    private TextView tv_month_sale;
    private TextView tv_price_index;
    private TextView tv_baozhuan;
    private View fl_shop;
    private View tv_sku;
    private TextView tv_phone_consult;
    private TextView tv_addr;
    private LinearLayout ll_cart;
    private LinearLayout ll_address;
    private LinearLayout ll_all_dinner;
    private RadioGroup group;
    private RadioButton rb_one;
    private RadioButton rb_two;
    private RelativeLayout rl_radio_group;
    private FrameLayout fl_shop_cart;
    private TextView tv_cart_count;
    private TextView tv_order_submit;
    private TextView tv_price;


    private LinearLayout ll_addview;//顶部固定
    private int mStatusbarHeight;
    private LinearLayoutManager linearLayoutManager;

    private ViewPager mViewPager;
    private ItemSkuMultiModelNumView itemSkuView;

    /**
     * Built from the SKU list on the first showModelDialog call and reused on later openings.
     */
    private SkuMain mSkuMain;
    private SkuVO mSkuVOSelected;//skumian choice
    /**
     * Quantity shown in the dialog when it opens, starting at 1.
     */
    private int mNumAllSelected=1;//cart num
    private GoodsInfoVo mGoodsInfoVo;
    private ServicePaymentVo mServicePaymentVo;
    /**
     * Opens the spec and quantity dialog; returns at once for users who are not logged in.
     */
    public void showModelDialog(GoodsInfoVo data, List<SkuVO> goodsSkuList) {
        if (isUnLoginWithPage())
            return;
        if (mSkuMain == null)
            mSkuMain = new SkuMain(SkuMain.getGuideList(goodsSkuList), goodsSkuList);
            GoodsModelNumDetailDialog commentSelectDialog = new GoodsModelNumDetailDialog();
            // Views are looked up in onShow because the dialog's views exist only once it is
            // showing.
            commentSelectDialog.show(getChildFragmentManager(), null);

            commentSelectDialog.setOnShowListener(new BaseDialog.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    itemSkuView = Views.find((Dialog) dialog, R.id.igmnv_view);
                    // Gives the SKU view a reference back to this fragment.
                    itemSkuView.fragment=TakeoutGoodDetailFragment.this;
                    itemSkuView.setShowEditNum(true);
                    Button btn_submit = Views.find((Dialog) dialog, R.id.btn_submit);
                    btn_submit.setText("加入购物车");

                   // Takes the image of the first SKU, so goodsSkuList must not be empty; the
                   // price is DateUtil.isDouble applied to lowestPrice.
                   String image=goodsSkuList.get(0).image;
                    itemSkuView.initPicPriceNum(image, DateUtil.isDouble(data.lowestPrice), 100);
                    itemSkuView.allNum=mNumAllSelected;
                    itemSkuView.cart_item_number.setText(""+mNumAllSelected);
                    itemSkuView.mSkuVO=mSkuVOSelected;
                    itemSkuView.setSkuMain(mSkuMain);
                    itemSkuView.setDialog(dialog);

                }
            });
        
        commentSelectDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {

                // Only the submit button validates and adds; a failed check returns before the
                // dismiss below, so the dialog stays open for correction.
                if (v.getId() == R.id.btn_submit) {
                    if (isUnLoginWithPage())
                        return;

                    if(itemSkuView.mSkuVO==null){
                        showToast("请完善规格");
                        return;
                    }

                    // Stock check, e.g. goodNum 5 and allNum 6 shows the toast and keeps the
                    // dialog open; allNum 5 goes on.
                    if(itemSkuView.allNum>itemSkuView.mSkuVO.goodNum){
                        showToast("最大库存不能超过"+itemSkuView.mSkuVO.goodNum+"件");
                        return;
                    }
                   // The request is sent and the dialog closes straight away; success calls
                   // respCartAddSuccess.
                   appointer.addGoodsCart(mBusinessId, data.id,itemSkuView.mSkuVO.id, itemSkuView.allNum, new OnResponseCallback() {
                       @Override
                       public void onResponse(Object[] objects) {
                           respCartAddSuccess();
                       }
                   });

                }
                commentSelectDialog.dismissAllowingStateLoss();
            }
        });
    }
    private void respCartAddSuccess() {
        showToast("已加入购物车");
        // onEventModelObject refreshes the cart when an event of type "addGoodsCart" arrives.
        EventBusDispatch.sendAddGoodsCart();

    }


    /**
     * Two fixed pages: product info at 0 and comments at 1.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    // Page 0 gets the product id and the full info loaded by respGoodsInfo.
                    return TakeoutGoodInfoSubFragment.newInstance(mGoodId,mGoodsInfoVo);
                case 1:
                    TakeoutGoodCommentSubFragment subFragment=TakeoutGoodCommentSubFragment.newInstance(mBusinessId,mGoodId);
                    // The comment page gets rb_two and the business and product ids.
                    subFragment.setRadioButton(rb_two);
                    return subFragment;
                default:
                    return AsDemoEmptyFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

    }


    @Override
    protected void onEventModelObject(EventModelObject event) {
        // A cart-add event reloads the bar, but only once the business id is known.
        if(event.getType().equals("addGoodsCart")){
            if(mBusinessId==0)
                return;
            appointer.updateGoodsCartData(mBusinessId,null);
        }
    }
}
