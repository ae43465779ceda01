/*
 * Shows one shop's header, a three-tab pager and a cart bar, reading the shop id from the hosting
 * activity's intent in onCreate. loadData requests the shop info, and respBusinessInfo fills the
 * header and only then attaches the pager adapter, so the tabs are built from the loaded info.
 * Radio buttons and pager pages are kept in step in both directions, and the cart bar shows only
 * on the first tab. Cart totals are fetched again on resume and on "addGoodsCart" events.
 * setCartNumPrice switches the cart and submit controls on or off by count, and tapping the cart
 * fetches fresh lines into a popup.
 */
package com.telvivo.jinxin.park.ui.takeout;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.telvivo.base.lib.ui.fragment.AsDemoEmptyFragment;
import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.BusinessInfoVo;
import com.telvivo.jinxin.park.model.network.resp.GoodsCartVo;
import com.telvivo.jinxin.park.model.network.resp.ServicePaymentVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.GoodsCartListPopup;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.lxj.xpopup.XPopup;

import java.util.List;

/**
 * @desc 外卖商品商铺内容
 */
public class TakeoutMacketDetailFragment extends ParkBaseFragment {
    private TextView tv_title;
    private TextView tv_star;
    private TextView tv_month_sale;
    private TextView tv_introduction;
    private ImageView img_view;
    private ImageView img_bg;
    private LinearLayout ll_title_custom;
    private ViewPager mViewPager;
    private RadioGroup group;
    private RadioButton rb_one;
    private RadioButton rb_two;
    private RadioButton rb_three;
    private TextView tv_phone_consult;
    private RelativeLayout rl_radio_group;
    private LinearLayout ll_all_dinner;

    /**
     * Shop id from the "key_id" intent extra, or 0 when the extra is absent; it is sent with every
     * request this screen makes.
     */
    private int mBussinessId;
    /**
     * Built with this fragment as its view, so every reply calls back into this instance's public
     * methods.
     */
    private TakeoutMacketDetailAppointer appointer = new TakeoutMacketDetailAppointer(this);
    private int mStatusbarHeight;
    private ServicePaymentVo mServicePaymentVo;
    private BusinessInfoVo mBusinessInfoVo;

    public static TakeoutMacketDetailFragment newInstance() {
        return new TakeoutMacketDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBussinessId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the totals each time the page returns to the front, so cart changes made on
        // other screens show up; with no callback, only the totals are updated.
        appointer.updateGoodsCartData(mBussinessId, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes destruction on to the appointer, which holds the calls it registered.
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_takeout_macket_detail, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        ll_title_custom = Views.find(rootView, R.id.ll_title_custom);
        Views.find(rootView, R.id.tv_backpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseActivity().finish();
            }
        });
        Views.find(rootView, R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPageDispatch.beginTakeoutGoodSearchActivity(getBaseActivity(), mBussinessId);
            }
        });
        tv_title = Views.find(rootView, R.id.tv_title);
        tv_star = Views.find(rootView, R.id.tv_star);
        tv_month_sale = Views.find(rootView, R.id.tv_month_sale);
        tv_introduction = Views.find(rootView, R.id.tv_introduction);
        img_view = Views.find(rootView, R.id.img_view);
        img_bg = Views.find(rootView, R.id.img_bg);
        fl_shop_cart = Views.find(rootView, R.id.fl_shop_cart);
        tv_cart_count = Views.find(rootView, R.id.tv_cart_count);
        tv_price = Views.find(rootView, R.id.tv_price);
        tv_order_submit = Views.find(rootView, R.id.tv_order_submit);
        tv_phone_consult = Views.find(rootView, R.id.tv_phone_consult);
        rl_radio_group = Views.find(rootView, R.id.rl_radio_group);
        ll_cart = Views.find(rootView, R.id.ll_cart);
        ll_all_dinner = Views.find(rootView, R.id.ll_all_dinner);
        group = Views.find(rootView, R.id.group);
        rb_one = Views.find(rootView, R.id.rb_one);
        rb_two = Views.find(rootView, R.id.rb_two);
        rb_three = Views.find(rootView, R.id.rb_three);
        // Each radio button selects its pager page; the cart bar stays visible only for the first
        // button and is hidden for the other two.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                radioGroup.indexOfChild(radioGroup.findViewById(i));
                if (i == R.id.rb_one) {
                    mViewPager.setCurrentItem(0);
                    ll_cart.setVisibility(View.VISIBLE);
                } else if (i == R.id.rb_two) {
                    mViewPager.setCurrentItem(1);
                    ll_cart.setVisibility(View.GONE);
                } else if (i == R.id.rb_three) {
                    mViewPager.setCurrentItem(2);
                    ll_cart.setVisibility(View.GONE);
                }
            }
        });
        // The pager is looked up after the listener is installed, which works because the listener
        // only reads it when a button is later checked.
        mViewPager = Views.find(rootView, R.id.viewpager_content);
        // The cart bar starts visible to match the first tab.
        ll_cart.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadData() {
        mStatusbarHeight = QMUIStatusBarHelper.getStatusbarHeight(getBaseActivity());
        // Pushes the content down by the status bar height.
        ll_all_dinner.setPadding(0, mStatusbarHeight, 0, 0);
        appointer.user_getBusinessInfo(mBussinessId);
        // The cart bar starts in its empty state, with its controls disabled, until the cart
        // request reports real totals.
        setCartNumPrice(0, 0);
    }

    /**
     * A null result returns early, leaving the header unfilled and no adapter on the pager, so no
     * tabs appear. Otherwise the info is stored for the tab fragments to use.
     */
    public void respBusinessInfo(final BusinessInfoVo result) {
        if (result == null) {
            return;
        }
        mBusinessInfoVo = result;
        tv_title.setText(result.name);
        tv_star.setText(result.platformPoint);
        tv_month_sale.setText("月售" + result.goodsCnt);
        tv_introduction.setText(result.introduction);
        // The default picture is set first, so an empty logo keeps the placeholder and a non-empty
        // one replaces it.
        img_view.setImageResource(R.mipmap.pic_company_default);
        if (!TextUtils.isEmpty(result.logo)) {
            ImageDisplayUtil.displayImage(result.logo, img_view);
        }
        ImageDisplayUtil.displayImage(result.indexPicture, img_bg);
        tv_phone_consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPageDispatch.beginCallPhoneDialActivity(getBaseActivity(), result.consultPhone);
            }
        });
        // The adapter is created only here, after mBusinessInfoVo is stored, because getItem
        // passes it to every tab. With three pages, an offscreen limit of 2 keeps all of them
        // alive from any position.
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getChildFragmentManager());
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(adapter);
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
                } else if (position == 2) {
                    rb_three.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private FrameLayout fl_shop_cart;
    private LinearLayout ll_cart;
    private TextView tv_cart_count;
    private TextView tv_price;
    private TextView tv_order_submit;
    private LinearLayoutManager linearLayoutManager;

    GoodsCartListPopup popupCartView;

    /**
     * Opens a popup anchored at the given view over the fetched lines. Single-unit changes and
     * clearing are sent to the server first, and the popup or totals change only after the server
     * accepts them.
     */
    private void showShopCart(View view, List<GoodsCartVo> list) {
        popupCartView = new GoodsCartListPopup(getBaseActivity(), list, new GoodsCartListPopup.OnGoodsCartListener() {
            @Override
            public void onCart(int count, float price) {
                // The popup reports its own recomputed totals, and these replace what the bar
                // shows.
                setCartNumPrice(count, price);
            }

            @Override
            public void onUpdateCart(final int type, final int posi, final GoodsCartVo bean) {
                appointer.updateGoodsCart(mBussinessId, type, bean, new OnResponseCallback() {
                    @Override
                    public void onResponse(Object... objects) {
                        // posi is the popup's row index, captured when the change was requested
                        // and applied only after the server succeeds.
                        popupCartView.updateOffPrice(type, posi, bean);
                    }
                });
            }

            @Override
            public void onClearAll() {
                appointer.clearGoodsCart(mBussinessId, new OnResponseCallback() {
                    @Override
                    public void onResponse(Object... objects) {
                        popupCartView.dismiss();
                        // After a clear, the bar goes back to its empty state without another
                        // fetch.
                        setCartNumPrice(0, 0);
                    }
                });
            }
        });
        new XPopup.Builder(getContext())
                .atView(view)
                .asCustom(popupCartView)
                .show();
    }

    /**
     * A count of zero or less is the empty state: no cart click, no badge, a zero price and a
     * disabled submit button. A positive count shows the price to two decimals, so 9.0 becomes
     * ￥9.00.
     */
    public void setCartNumPrice(int count, float price) {
        if (count <= 0) {
            fl_shop_cart.setOnClickListener(null);
            tv_cart_count.setVisibility(View.INVISIBLE);
            tv_price.setText("￥0.00");
            tv_order_submit.setEnabled(false);
            return;
        }
        tv_order_submit.setEnabled(true);
        tv_cart_count.setVisibility(View.VISIBLE);
        tv_cart_count.setText(count + "");
        tv_price.setText(String.format("￥%.2f", price));
        // The listeners are installed again on every positive update, replacing the earlier ones.
        // A cart tap checks login first, then fetches the cart again so the popup shows the
        // server's current lines rather than the counted ones.
        fl_shop_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isUnLoginWithPage()) {
                    return;
                }
                appointer.updateGoodsCartData(mBussinessId, new OnResponseCallback() {
                    @Override
                    public void onResponse(Object... objects) {
                        if (objects == null) return;
                        // objects[0] is the list updateGoodsCartData passed to its callback, cast
                        // back to its element type.
                        List<GoodsCartVo> list = (List<GoodsCartVo>) objects[0];
                        showShopCart(ll_cart, list);
                    }
                });
            };
        });
        tv_order_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isUnLoginWithPage()) {
                    return;
                }
                // Order creation needs only the shop id; the lines are not passed along.
                AppPageDispatch.beginTakeoutOrderCreateActivity(getBaseActivity(),mBussinessId);
            };
        });
    }

    @Override
    protected void onEventModelObject(EventModelObject eventModel) {
        // Other screens announce cart additions with this event type, and the totals are fetched
        // again in response.
        if (eventModel.getType().equals("addGoodsCart")) {
            appointer.updateGoodsCartData(mBussinessId, null);
        }
    }

    /**
     * Provides a fixed set of three pages, each built from the stored shop info when the pager
     * first asks for it.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:// 点餐
                    fragment = TakeoutDinnerBookSubFragment.newInstance(mBusinessInfoVo);
                    break;
                case 1:// 商家
                    fragment = TakeoutSellerInfoSubFragment.newInstance(mBusinessInfoVo);
                    break;
                case 2:// 评价
                    final TakeoutCommentListSubFragment commentFragment = TakeoutCommentListSubFragment.newInstance(mBusinessInfoVo);
                    commentFragment.setRadioButton(rb_three);
                    fragment = commentFragment;
                    break;
                default:
                    fragment = AsDemoEmptyFragment.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
