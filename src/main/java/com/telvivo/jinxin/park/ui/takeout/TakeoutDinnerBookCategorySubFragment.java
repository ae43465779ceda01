/*
 * Shows one business's goods as two linked lists, categories and the goods of the chosen category,
 * and lets the user put goods in the cart. Loading asks for the categories of the id passed in the
 * arguments. The reply fills the category list and requests the goods of its first category, and
 * tapping a category requests that category's goods. Adding a good first asks for its SKU list:
 * with no SKUs it is added at once with no SKU and a count of one; otherwise a dialog lets the
 * user choose a SKU and a count before the add request. Each successful add shows a toast and
 * posts a cart event.
 */
package com.telvivo.jinxin.park.ui.takeout;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.ui.base.BaseDialog;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.event.EventBusDispatch;
import com.telvivo.jinxin.park.model.network.resp.GoodsCategoryVo;
import com.telvivo.jinxin.park.model.network.resp.GoodsVo;
import com.telvivo.jinxin.park.model.sku.SkuMain;
import com.telvivo.jinxin.park.model.sku.SkuVO;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.GoodsModelNumDetailDialog;
import com.telvivo.jinxin.park.ui.takeout.adapter.DinnerBookCategoryGoodsAdapter;
import com.telvivo.jinxin.park.ui.takeout.adapter.DinnerBookCategoryTypeAdapter;
import com.telvivo.jinxin.park.widget.ItemSkuMultiModelNumView;

import java.util.List;

public class TakeoutDinnerBookCategorySubFragment extends ParkBaseFragment {
    /**
     * Puts the business id in the arguments Bundle under "id", which the system keeps when it
     * recreates the fragment, so onCreate can read it back.
     */
    public static TakeoutDinnerBookCategorySubFragment newInstance(int id) {
        TakeoutDinnerBookCategorySubFragment fragment = new TakeoutDinnerBookCategorySubFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The business id sent with every category, goods and cart request; it is 0 when the "id"
     * argument is absent.
     */
    private int mId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, so the id is set before the view and the list listeners that use it
        // are created.
        mId = getArguments().getInt("id", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passed on so the appointer shuts down with the fragment; the field is set at
        // construction, so it is not null here.
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout without attaching it and passes it to the base class in the
        // container position; the base class decides which view is returned.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_takeout_dinner_book_category_sub, container, false), savedInstanceState);
    }

    /**
     * The SKU and count picker inside the open dialog; it is assigned only in the dialog's show
     * listener and read by the submit handler.
     */
    private ItemSkuMultiModelNumView itemSkuView;
    private LinearLayout ll_empty;
    private RecyclerView recyclerView_type;
    private RecyclerView recyclerView_good;
    private DinnerBookCategoryTypeAdapter mAdapterType;
    private DinnerBookCategoryGoodsAdapter mAdapterGoods;

    @Override
    protected void initView(View root) {
        recyclerView_type = Views.find(root, R.id.recyclerView_type);
        recyclerView_good = Views.find(root, R.id.recyclerView_good);

        // Tapping a category replaces the goods list by asking for that category's goods for this
        // business.
        mAdapterType = new DinnerBookCategoryTypeAdapter(getBaseActivity(), recyclerView_type, new DinnerBookCategoryTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GoodsCategoryVo bean) {
                appointer.getBusinessGoods(mId, bean.id);
            }
        });
        // Tapping a good opens its detail page, while its add-to-cart control starts the SKU
        // lookup below.
        mAdapterGoods = new DinnerBookCategoryGoodsAdapter(getBaseActivity(), recyclerView_good, new DinnerBookCategoryGoodsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GoodsVo bean) {
                AppPageDispatch.beginTakeoutGoodDetailActivity(getBaseActivity(), bean.id);
            }

            @Override
            public void onCardAdd(GoodsVo bean) {
                getGoodsSkuList(bean);
            }
        });
    }

    @Override
    public void loadData() {
        appointer.getGoodsCategory(mId);
    }

    /**
     * A null or empty reply leaves both lists as they were and requests no goods. Otherwise the
     * first category's goods are loaded at once: with three categories, index 0 is used.
     */
    public void respGoodsCategory(List<GoodsCategoryVo> result) {
        if (result == null || result.size() == 0) {
            return;
        }
        mAdapterType.setData(result);
        GoodsCategoryVo vo = result.get(0);
        appointer.getBusinessGoods(mId, vo.id);
    }

    public void respBusinessGoods(List<GoodsVo> result) {
        mAdapterGoods.setData(result);
    }

    /**
     * Prefill values for the picker dialog: with these initial values it opens with no SKU chosen
     * and a count of 1.
     */
    private SkuMain mSkuMain;
    private SkuVO mSkuVOSelected;
    private int mNumAllSelected = 1;
    /**
     * The shared success path for both the direct add and the dialog add; it also posts the
     * cart-added event through EventBusDispatch.
     */
    private void respCartAddSuccess() {
        showToast("已加入购物车");
        EventBusDispatch.sendAddGoodsCart();
    }

    /**
     * Two cases lead to the same direct add: datas itself is null, or the list in its first slot
     * is null or empty. That path sends SKU id 0 and count 1.
     */
    public void getGoodsSkuList(GoodsVo data) {
        // 去选规格
        appointer.getGoodsSkuList(data.id, new OnResponseCallback() {
            @Override
            public void onResponse(Object... datas) {
                if (datas == null) {
                    // 没有规格就直接添加
                    appointer.addGoodsCart(mId, data.id, 0, 1, new OnResponseCallback() {
                        @Override
                        public void onResponse(Object... datas) {
                            respCartAddSuccess();
                        }
                    });
                    return;
                }
                // The first callback argument is taken to be the SKU list.
                List<SkuVO> skuVOS = (List<SkuVO>) datas[0];
                if (skuVOS == null || skuVOS.size() == 0) {
                    // 没有规格就直接添加
                    appointer.addGoodsCart(mId, data.id, 0, 1, new OnResponseCallback() {
                        @Override
                        public void onResponse(Object... datas) {
                            respCartAddSuccess();
                        }
                    });
                    return;
                }
                showModelDialog(data, skuVOS);
            }
        });
    }

    /**
     * Returns early when the login check fails, so no dialog is built.
     */
    public void showModelDialog(GoodsVo data, List<SkuVO> goodsSkuList) {
        if (isUnLoginWithPage()) {
            return;
        }
        // Builds the SKU selection state from the full list; the widget receives it once the
        // dialog is shown.
        mSkuMain = new SkuMain(SkuMain.getGuideList(goodsSkuList), goodsSkuList);
        GoodsModelNumDetailDialog commentSelectDialog = new GoodsModelNumDetailDialog();
        commentSelectDialog.show(getChildFragmentManager(), null);
        // 获取button等控件,设置相关
        commentSelectDialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Views are looked up on the shown Dialog, because the picker widget exists only
                // after the dialog is on screen.
                Dialog dialogView = (Dialog) dialog;
                itemSkuView = Views.find(dialogView, R.id.igmnv_view);
                itemSkuView.fragment = TakeoutDinnerBookCategorySubFragment.this;
                itemSkuView.setShowEditNum(true);
                Button btn_submit = Views.find(dialogView, R.id.btn_submit);
                btn_submit.setText("加入购物车");
                // The image comes from the first SKU. When getGoodsSkuList calls this method, the
                // list is never empty, because empty lists took the direct-add path.
                String imageUrl = goodsSkuList.get(0).image;
                itemSkuView.initPicPriceNum(imageUrl, DateUtil.isDouble(data.lowestPrice), 100);
                itemSkuView.allNum = mNumAllSelected;
                itemSkuView.cart_item_number.setText(mNumAllSelected + "");
                itemSkuView.mSkuVO = mSkuVOSelected;
                itemSkuView.setSkuMain(mSkuMain);
                itemSkuView.setDialog(dialog);
            }
        });
        // 设置相关监听
        commentSelectDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                // Only the submit button sends a request. Every click reaches the dismiss below,
                // except the early returns. For example, a count of 5 against a stock of 3 shows a
                // toast, returns, and leaves the dialog open.
                if (v.getId() == R.id.btn_submit) {

                    if (isUnLoginWithPage()) {
                        return;
                    }
                    if (itemSkuView.mSkuVO == null) {
                        showToast("请完善规格");
                        return;
                    } else if (itemSkuView.allNum > itemSkuView.mSkuVO.goodNum) {
                        showToast("最大库存不能超过" + itemSkuView.mSkuVO.goodNum + "件");
                        return;
                    }

                    // Adds the good with the SKU id and count held by the widget.
                    appointer.addGoodsCart(mId, data.id, itemSkuView.mSkuVO.id, itemSkuView.allNum, new OnResponseCallback() {
                        @Override
                        public void onResponse(Object... datas) {
                            respCartAddSuccess();
                        }
                    });
                }
                commentSelectDialog.dismissAllowingStateLoss();
            }
        });
    }

    private TakeoutDinnerBookCategorySubAppointer appointer = new TakeoutDinnerBookCategorySubAppointer(this);
}
