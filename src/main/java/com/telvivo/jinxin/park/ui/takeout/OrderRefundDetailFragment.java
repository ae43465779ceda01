/*
 * Shows the after-sale (refund) detail of one takeout order and lets the user follow up on it. The
 * order id comes from the host activity's intent in onCreate. loadData hides the status-dependent
 * views and asks the appointer for the sale-service record, which respOrderSaleService then
 * renders as a status block, a goods list, a fee and reason table and a grid of refund photos.
 * Actions started from the page (calling, opening appeal records, filing a platform intervention,
 * viewing refund rules) go through AppPageDispatch, XPopup dialogs or the appointer. A successful
 * intervention, or an event of type user_getOrderSaleService, runs the same fetch again so the
 * page redraws from fresh data.
 */
package com.telvivo.jinxin.park.ui.takeout;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.model.eventbus.EventModelObject;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.OrderPartInfoBean;
import com.telvivo.jinxin.park.model.event.EventBusDispatch;
import com.telvivo.jinxin.park.model.network.resp.GoodSubVo;
import com.telvivo.jinxin.park.model.network.resp.OrderSaleServiceVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.OrderRefundRulePopup;
import com.telvivo.jinxin.park.ui.dialog.PlatformIntervenePopup;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.telvivo.jinxin.park.widget.FullyGridLayoutManager;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.tools.ScreenUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderRefundDetailFragment extends ParkBaseFragment {

    public static OrderRefundDetailFragment newInstance() {
        return new OrderRefundDetailFragment();
    }

    /**
     * Created with a reference to this fragment; every request made on this page (the sale-service
     * record, the rule text, the intervention) goes through it.
     */
    private OrderRefundDetailAppointer appointer = new OrderRefundDetailAppointer(this);
    /**
     * Order id read from the intent extra key_id; it stays 0 when the extra is absent and is sent
     * as-is with each request and record link.
     */
    private int mOrderId;

    private RelativeLayout rl_shenghe;
    private TextView tv_phone;
    private LinearLayout ll_shenghe2;
    private TextView tv_status;
    private TextView tv_time;
    private TextView tv_reason;
    private TextView tv_plate;
    private TextView tv_record;
    private TextView tv_business_name;
    private LinearLayout ll_addview;
    private LinearLayout ll_addview_hexiao;
    private RecyclerView recycler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read from the activity's intent rather than from fragment arguments, so newInstance
        // takes no parameters; this must happen before loadData, which sends the id.
        mOrderId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout root is cast to ViewGroup and passed to the base implementation,
        // whose return value becomes the fragment's view.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_takeout_order_refund_detail, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        rl_shenghe = Views.find(rootView, R.id.rl_shenghe);
        tv_phone = Views.find(rootView, R.id.tv_phone);
        ll_shenghe2 = Views.find(rootView, R.id.ll_shenghe2);
        tv_status = Views.find(rootView, R.id.tv_status);
        tv_time = Views.find(rootView, R.id.tv_time);
        tv_reason = Views.find(rootView, R.id.tv_reason);
        tv_plate = Views.find(rootView, R.id.tv_plate);
        tv_record = Views.find(rootView, R.id.tv_record);
        tv_business_name = Views.find(rootView, R.id.tv_business_name);
        ll_addview = Views.find(rootView, R.id.ll_addview);
        ll_addview_hexiao = Views.find(rootView, R.id.ll_addview_hexiao);
        recycler = Views.find(rootView, R.id.recycler);
    }

    @Override
    public void loadData() {
        // Hiding first means nothing from an earlier status stays on screen while the new request
        // is pending.
        initViewGone();
        setRefreshData();
    }

    private void setRefreshData() {
        appointer.user_getOrderSaleService(mOrderId);
    }

    /**
     * Resets each view that respOrderSaleService turns on conditionally, so every render starts
     * from all-hidden and only the branch for the current status reveals its own views.
     */
    private void initViewGone() {
        rl_shenghe.setVisibility(View.GONE);
        ll_shenghe2.setVisibility(View.GONE);
        tv_reason.setVisibility(View.GONE);
        tv_plate.setVisibility(View.GONE);
        tv_record.setVisibility(View.GONE);
    }

    private void showRulePop() {
        appointer.getSystemParameterSetting(new OnResponseCallback() {
            @Override
            public void onResponse(Object... response) {
                // The rule text is the string form of the first response element.
                String s = response[0].toString();
                showOrderRefundRulePop(s);
            }
        });
    }

    private void showOrderRefundRulePop(String rule) {
        // Dragging is disabled and a dimmed background is drawn behind the rule dialog; the
        // dismiss callback does nothing.
        new XPopup.Builder(getContext())
                .enableDrag(false)
                .hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                })
                .asCustom(new OrderRefundRulePopup(getBaseActivity(), rule))
                .show();
    }


    /**
     * Renders one sale-service record, and a null record leaves the screen as it was. Status 0 or
     * 1 shows the pending block with a call button, and 2 to 6 show the result block with a fixed
     * label. Any other value shows neither block, but the goods, fee rows and photos below are
     * still filled in.
     */
    public void respOrderSaleService(OrderSaleServiceVo data) {
        if (data == null) {
            return;
        }
        // Called again here because a refresh may arrive after a different status was shown;
        // without it, for example, the intervention button from status 3 would stay visible after
        // the status moves to 4.
        initViewGone();
        int aftersaleStatus = data.aftersaleStatus;
        // Both 0 and 1 use the pending layout; the click listener reads consultPhone from this
        // record when tapped.
        if (aftersaleStatus == 1 || aftersaleStatus == 0) {
            rl_shenghe.setVisibility(View.VISIBLE);
            tv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPageDispatch.beginCallPhoneDialActivity(getBaseActivity(), data.consultPhone);
                }
            });
        }
        // 2:退款成功,3:商家拒绝 ,4:申诉中, 5:申述成功, 6:申诉失败
        else if (aftersaleStatus == 2) {
            ll_shenghe2.setVisibility(View.VISIBLE);
            tv_status.setText("退款成功");
            tv_status.setSelected(false);
            // Only when isAppeal is 1 is the record link shown; it opens the intervention record
            // for this order and afterSaleId.
            if (data.isAppeal == 1) {
                tv_record.setVisibility(View.VISIBLE);
                tv_record.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppPageDispatch.beginPlatformInterveneRecordActivity(getBaseActivity(), mOrderId, data.afterSaleId);
                    }
                });
            }
        } else if (aftersaleStatus == 3) {
            ll_shenghe2.setVisibility(View.VISIBLE);
            tv_status.setText("退款失败");
            // Only the merchant-refused status marks the label selected, so selector-based styling
            // can set it apart from the other outcomes.
            tv_status.setSelected(true);
            tv_reason.setVisibility(View.VISIBLE);
            tv_reason.setText("商家拒绝了您的申请");
            if (data.isAppeal == 1) {
                tv_record.setVisibility(View.VISIBLE);
                tv_record.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppPageDispatch.beginPlatformInterveneRecordActivity(getBaseActivity(), mOrderId, data.afterSaleId);
                    }
                });
            } else {
                // A refused refund without an appeal shows the intervention button instead of the
                // record link, so status 3 always shows exactly one of the two.
                tv_plate.setVisibility(View.VISIBLE);
                tv_plate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data == null) {
                            return;
                        }
                        new XPopup.Builder(getContext())
                                .hasShadowBg(true)
                                .setPopupCallback(new SimpleCallback() {
                                    @Override
                                    public void onDismiss(BasePopupView popupView) {
                                    }
                                })
                                .asCustom(new PlatformIntervenePopup(getBaseActivity(), new PlatformIntervenePopup.OnPlatformListener() {
                                    @Override
                                    public void onInput(String info) {
                                        // Sends the text typed in the popup together with this
                                        // order's id and afterSaleId. On success a
                                        // refresh-all-orders event is broadcast and this page
                                        // fetches its own record again, so the status and buttons
                                        // redraw.
                                        appointer.user_doPlatformIntervene(mOrderId, data.afterSaleId, info, new OnResponseCallback() {
                                            @Override
                                            public void onResponse(Object... response) {
                                                showToast("申请已成功");
                                                EventBusDispatch.sendRefreshOrderAll();
                                                setRefreshData();
                                            }
                                        });
                                    }
                                }))
                                .show();
                    }
                });
            }
        } else if (aftersaleStatus == 4) {
            ll_shenghe2.setVisibility(View.VISIBLE);
            tv_status.setText("申诉中");
            tv_status.setSelected(false);
            if (data.isAppeal == 1) {
                tv_record.setVisibility(View.VISIBLE);
                tv_record.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppPageDispatch.beginPlatformInterveneRecordActivity(getBaseActivity(), mOrderId, data.afterSaleId);
                    }
                });
            }
        } else if (aftersaleStatus == 5) {
            ll_shenghe2.setVisibility(View.VISIBLE);
            tv_status.setText("申诉成功");
            tv_status.setSelected(false);
            if (data.isAppeal == 1) {
                tv_record.setVisibility(View.VISIBLE);
                tv_record.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppPageDispatch.beginPlatformInterveneRecordActivity(getBaseActivity(), mOrderId, data.afterSaleId);
                    }
                });
            }
        } else if (aftersaleStatus == 6) {
            ll_shenghe2.setVisibility(View.VISIBLE);
            tv_status.setText("申诉失败");
            tv_status.setSelected(false);
            if (data.isAppeal == 1) {
                tv_record.setVisibility(View.VISIBLE);
                tv_record.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppPageDispatch.beginPlatformInterveneRecordActivity(getBaseActivity(), mOrderId, data.afterSaleId);
                    }
                });
            }
        }

        // Cleared before adding so repeated renders don't append a second copy of each item; a
        // null goodsList leaves the list empty.
        ll_addview.removeAllViews();
        if (data.goodsList != null) {
            for (GoodSubVo goodsCart : data.goodsList) {
                View viewInfo = getViewInfo(goodsCart);
                ll_addview.addView(viewInfo);
            }
        }

        setOrderInfoData(ll_addview_hexiao, data);

        // F.splitPicture turns the stored refundPicture value into an array of picture strings; a
        // null array hides the photo grid.
        String[] refundPicture = F.splitPicture(data.refundPicture);
        setImageRecycle(recycler, refundPicture);
    }

    /**
     * Builds one goods row: image, name, quantity as x plus amount, and unit price with two
     * decimals. For example, amount 3 and singlePrice 12.5 give x3 and ￥12.50. Tapping the row
     * opens that item's detail page by goodsId.
     */
    private View getViewInfo(final GoodSubVo goodsCart) {
        View view = View.inflate(getContext(), R.layout.item_takeout_order_good_list, null);
        ImageView imgPic = Views.find(view, R.id.img_pic);
        TextView tvTitle = Views.find(view, R.id.tv_title);
        TextView tvNum = Views.find(view, R.id.tv_num);
        TextView tvPrice = Views.find(view, R.id.tv_price);
        ImageDisplayUtil.displayImage(goodsCart.goodsIndexImage, imgPic);
        tvTitle.setText(goodsCart.goodsName);
        tvNum.setText("x" + goodsCart.amount);
        tvPrice.setText(String.format("￥%.2f", goodsCart.singlePrice));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginTakeoutGoodDetailActivity(getBaseActivity(), goodsCart.goodsId);
            }
        });

        return view;
    }

    /**
     * Inflates the plain info row; the right-hand action text and listener appear only when the
     * bean's isShowRight flag is set, otherwise the action view is gone.
     */
    private View getViewPart1(OrderPartInfoBean bean) {
        View view = View.inflate(getBaseActivity(), R.layout.item_order_info_part, null);
        TextView tvName = Views.find(view, R.id.tv_name);
        TextView tvContent = Views.find(view, R.id.tv_content);
        TextView tvCopy = Views.find(view, R.id.tv_copy);

        tvName.setText(bean.title);
        tvContent.setText(bean.content);
        if (bean.isShowRight) {
            tvCopy.setVisibility(View.VISIBLE);
            tvCopy.setText(bean.operateArg);
            tvCopy.setOnClickListener(bean.listener);
        } else {
            tvCopy.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Works like getViewPart1 but uses the item_order_info_part_b layout, whose action view is
     * tv_rule; it serves the refund amount row that links to the rules.
     */
    private View getViewPart2(OrderPartInfoBean bean) {
        View view = View.inflate(getBaseActivity(), R.layout.item_order_info_part_b, null);
        TextView tvName = Views.find(view, R.id.tv_name);
        TextView tvContent = Views.find(view, R.id.tv_content);
        TextView tvRule = Views.find(view, R.id.tv_rule);

        tvName.setText(bean.title);
        tvContent.setText(bean.content);
        if (bean.isShowRight) {
            tvRule.setVisibility(View.VISIBLE);
            tvRule.setText(bean.operateArg);
            tvRule.setOnClickListener(bean.listener);
        } else {
            tvRule.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Rebuilds the four info rows in a fixed order: packaging fee, refund amount, refund reason,
     * extra remark. Only the refund amount row gets a link label and a listener, which opens the
     * rule popup through showRulePop. Fees are prefixed with ￥ by string concatenation, so they
     * show exactly as the record holds them.
     */
    private void setOrderInfoData(LinearLayout llview, OrderSaleServiceVo info) {
        llview.removeAllViews();
        llview.addView(getViewPart1(new OrderPartInfoBean("包装费", "￥" + info.packageFee)));
        llview.addView(getViewPart2(new OrderPartInfoBean("退款金额", "￥" + info.refundFee, "查看退款规则", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRulePop();
            }
        })));
        llview.addView(getViewPart1(new OrderPartInfoBean("退款原因", info.refundReason)));
        llview.addView(getViewPart1(new OrderPartInfoBean("补充说明", info.refundRemark)));
    }

    /**
     * Fills the given RecyclerView with a four-column grid of pictures. A null array hides it,
     * while an empty array leaves it visible with no cells. Tapping a picture opens the photo
     * viewer at that position with the whole list.
     */
    public void setImageRecycle(RecyclerView recycle, final String[] fileList) {
        if (fileList == null) {
            recycle.setVisibility(View.GONE);
            return;
        }
        recycle.setVisibility(View.VISIBLE);
        BaseAdapter<Object> adapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_dream_grid_image, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        String s = (String) data;
                        int adapterPosition = holder.getAdapterPosition();
                        ImageDisplayUtil.displayImage(s, (ImageView) holder.getView(R.id.fiv));
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        String s = (String) getData(position);
                        if (fileList != null && fileList.length > 0) {
                            // The array is copied into a list because the photo viewer takes a
                            // List; the clicked position becomes its starting index.
                            List<String> imgs = new ArrayList<>();
                            for (String str : fileList) {
                                imgs.add(str);
                            }
                            AppPageDispatch.beginPhotoViewActivity(getBaseActivity(), position, imgs);
                        }
                    }
                });

                holder.setItemChildViewClickListener(R.id.fiv);

                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);

                // Every cell reports the same right-side gap of the height_8dp dimension; the
                // position read above doesn't change it.
                outRect.set(0, 0, getResources().getDimensionPixelSize(R.dimen.height_8dp), 0);
            }

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so a holder is only reused for the same
                // position.
                return position;
            }
        };

        GridLayoutManager layoutManager = new FullyGridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(4, ScreenUtils.dip2px(getContext(), 8), false);
        // Removes the decoration left by an earlier call before adding a new one, so gaps don't
        // grow with each refresh. getItemDecorationAt throws IndexOutOfBoundsException when there
        // is none, which is swallowed on the first call.
        try {
            if (recycle.getItemDecorationAt(0) != null) {
                recycle.removeItemDecorationAt(0);
            }
        } catch (Exception e) {
        }

        recycle.addItemDecoration(decoration);
        recycle.setLayoutManager(layoutManager);
        recycle.setAdapter(adapter);
        recycle.setHasFixedSize(true);
        // Data is set last, after the decoration, layout manager and adapter are attached.
        adapter.setData(Arrays.asList(fileList));
    }

    @Override
    protected void onEventModelObject(EventModelObject result) {
        // Only a model event of type user_getOrderSaleService re-fetches this order's record;
        // other types are ignored.
        if (result.getType().equals("user_getOrderSaleService")) {
            setRefreshData();
        }
    }
}
