/*
 * A FrameLayout that lets the user pick SKU attributes and a quantity, showing the matching price,
 * stock, image and chosen property text. setSkuMain stores the SkuMain and calls setData, which
 * checks any preselected mSkuVO against the guide list and then builds a GoodsAttrsAdapter. The
 * adapter's callbacks replace mSkuVO and call updateSkuInfo, which refreshes the labels and
 * re-clamps the quantity through setNumEditText. The quantity allNum is shared by the plus and
 * minus buttons, the text watcher and the number dialog. Toasts go through fragment and the close
 * button uses dialog, so both must be assigned before those paths run.
 */
package com.telvivo.jinxin.park.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.model.BaseModel;
import com.telvivo.base.lib.model.bean.UploadFileVo;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.UpdateFileMgr;
import com.telvivo.jinxin.park.model.sku.BaseSkuModel;
import com.telvivo.jinxin.park.model.sku.GuideVO;
import com.telvivo.jinxin.park.model.sku.SkuMain;
import com.telvivo.jinxin.park.model.sku.SkuPropertieVO;
import com.telvivo.jinxin.park.model.sku.SkuVO;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.DialogGoodsNumActivity;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.telvivo.jinxin.park.widget.skuselect.GoodsAttrsAdapter;
import com.telvivo.jinxin.park.widget.skuselect.GoodsAttrsBean;
import com.telvivo.jinxin.park.widget.skuselect.SKUInterface;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 获取sku详情的list
 * 获取数量
 */
public class ItemSkuMultiModelNumView extends FrameLayout {
    private ImageView img_pic;
    private TextView tv_price;
    private LinearLayout ll_content;//内容区域
    private LinearLayout ll_add_property;//添加属性
    public TextView cart_item_less;
    public EditText cart_item_number;
    public TextView cart_item_plus;
    private LinearLayout ll_cimg_five;


    public TextView tv_commentNum;
    public TextView tv_guide_property;
    /**
     * Fallback image, price and stock saved by initPicPriceNum and shown again whenever no SKU is
     * selected (mSkuVO is null).
     */
    private String urlInit;
    private double priceInit;
    private int sumInit;
    public SkuVO mSkuVO;//存储当前选择商品的sku 选择是通过选择属性匹配得到的
    private SkuMain skuMain;//用于属性选择 库存商品以及属性
    private DialogInterface dialog;//当前对话框

    public DialogInterface getDialog() {
        return dialog;
    }

    public void setDialog(DialogInterface dialog) {
        this.dialog = dialog;
    }


    public SkuMain getSkuMain() {
        return skuMain;
    }

    //设置属性数据
    public void setSkuMain(SkuMain skuMain) {
        if (skuMain == null) {
            return;
        }
        this.skuMain = skuMain;
        setData(skuMain.mGuideList);
    }

    /**
     * Current quantity; setNumEditText keeps it at least 1 and, when a SKU is selected, no higher
     * than that SKU's goodNum.
     */
    public int allNum = 1;//商品数量

    public ParkBaseFragment fragment;

    public ItemSkuMultiModelNumView(Context context) {
        this(context, null);
    }

    public ItemSkuMultiModelNumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemSkuMultiModelNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = inflate(context, R.layout.store_widget_item_skumulti_num_view, this);
        // initView ends with updateSkuInfo; here urlInit is still null, so only the quantity text
        // is set to "1" and no toast is needed.
        initView(view);
    }

    private RecyclerView rv_sku;
    private GoodsAttrsAdapter mAdapter;
    private View rl_num_edit;
    public TextView tv_stock;//商品库存
    private ArrayList<String> mPicList;

    /**
     * Binds the views and wires the close, quantity-edit, minus and plus controls; the
     * RecyclerView gets its adapter only later, in setRvSkuData.
     */
    public void initView(View view) {
        img_pic = (ImageView) Views.find(view, R.id.img_pic);
        tv_price = (TextView) Views.find(view, R.id.tv_price);
        rv_sku = (RecyclerView) Views.find(view, R.id.rv_sku);
        rl_num_edit = Views.find(view, R.id.rl_num_edit);
        tv_stock = (TextView) Views.find(view, R.id.tv_stock);

        tv_guide_property = (TextView) Views.find(view, R.id.tv_guide_property);
        Views.find(view, R.id.tv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 输入商品数量 修改商品数量
        cart_item_number = (EditText) Views.find(view, R.id.cart_item_number);
        cart_item_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each setText inside setNumEditText fires this watcher again, so allNum is
                // re-read from the text after every programmatic change.
                String temp = cart_item_number.getText().toString();
                // Clearing the field resets it to 1; setNumEditText writes "1", which fires the
                // watcher once more with non-empty text, so the recursion stops there.
                if (TextUtils.isEmpty(temp)) {
                    setNumEditText(1);
                } else {
                    allNum = DateUtil.isInteger(temp);
                }
            }
        });

        cart_item_less = (TextView) Views.find(view, R.id.cart_item_less);
        cart_item_less.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At a quantity of 1, n is 0, so the user gets a toast and the value stays at 1.
                int n = allNum - 1;
                if (n <= 0) {
                    fragment.showToast("受不了了，不能再少了");
                    return;
                }
                setNumEditText(n);
            }
        });

        cart_item_plus = (TextView) Views.find(view, R.id.cart_item_plus);
        cart_item_plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // allNum is raised first and setNumEditText then clamps it; with goodNum 5 and
                // allNum 5 it becomes 6, then is pulled back to 5 with a stock toast.
                allNum++;
                setNumEditText(allNum);
            }
        });

        updateSkuInfo();
        initRvSku();
    }


    private void initRvSku() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sku.setLayoutManager(layoutManager);
        // The list is not focusable, which keeps focus from moving onto it from the quantity
        // field.
        rv_sku.setFocusable(false);
    }

    /**
     * Needs skuMain to be set; the adapter is rebuilt from its attributes and stock goods and is
     * given the current mSkuVO as the starting selection.
     */
    private void setRvSkuData() {

        List<GoodsAttrsBean.AttributesBean> data = skuMain.getAttributes();
        List<GoodsAttrsBean.StockGoodsBean> stockGoods = skuMain.getStockGoods();
        mAdapter = new GoodsAttrsAdapter(getContext(), mSkuVO, data, stockGoods);
        mAdapter.setSKUInterface(new SKUInterface() {
            @Override
            public void selectedAttribute(String[] selectedStr) {
                // Joins the chosen values with commas and drops the last comma, so ["red","L"]
                // gives "red,L", the key handed to getSkuByValues.
                StringBuilder sb = new StringBuilder();
                for (String str : selectedStr) {
                    sb.append(str + ",");
                }
                sb = sb.deleteCharAt(sb.length() - 1);
                String properties = sb.toString();
                mSkuVO = skuMain.getSkuByValues(properties);
                updateSkuInfo();
            }

            @Override
            public void uncheckAttribute(String[] unselectedStr) {
                // Removing any attribute clears the whole selection, so the view goes back to the
                // saved fallback values.
                mSkuVO = null;
                updateSkuInfo();
            }
        });

        rv_sku.setAdapter(mAdapter);
    }


    /**
     * @param isShow true 显示加减 false 不显示加减
     */
    public void setShowEditNum(boolean isShow) {
        rl_num_edit.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * A preselected SKU is kept only if it has one property per guide; otherwise it is dropped
     * before the adapter is built.
     */
    public void setData(List<GuideVO> mGuideList) {
        if (mSkuVO != null) {
            List<SkuPropertieVO> list = null;
            // propertList may still be empty of content when the SKU came with only its property
            // string, so the list is parsed from that string here.
            if (mSkuVO.propertList == null) {
                list = mSkuVO.getPropertStrToList();
            } else {
                list = mSkuVO.propertList;
            }
            if (list.size() != mGuideList.size()) {
                mSkuVO = null;
            } else {
                tv_stock.setText("库存：" + mSkuVO.goodNum + "件");
                tv_price.setText("价格：" + String.format("￥%.2f", mSkuVO.goodPrice));
                String sku = "";
                for (SkuPropertieVO skuPropertieVO : list) {
                    sku += getRealValueName(skuPropertieVO.id, skuPropertieVO.value) + "; ";
                }
                tv_guide_property.setText("已选：" + sku);
            }
        }

        setRvSkuData();
    }


    //属性值末尾带有属性id，去掉与id位数相同的末尾字符
    public String getRealValueName(int id, String value) {
        // Cuts as many trailing characters as the id has digits: id 12 and value "Red12" give
        // "Red".
        int len = ("" + id).length();
        return value.substring(0, value.length() - len);
    }

    /**
     * 设置图片 价格 库存
     */
    public void initPicPriceNum(String url, double price, int sum) {
        // An empty url returns before anything is saved or shown, so the fallback price and stock
        // keep their old values.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        //保存初始值
        this.urlInit = url;
        this.priceInit = price;
        this.sumInit = sum;
        setImageUrl(url);
        tv_price.setText("价格：" + String.format("￥%.2f", price));
        tv_stock.setText("库存：" + sumInit + "件");
    }

    public void setImageUrl(String url) {
        ImageDisplayUtil.displayImage(url, img_pic);
    }

    /**
     * Called after every selection change; with no SKU it restores the fallback values, and with
     * one it shows that SKU's stock, price, properties and image.
     */
    public void updateSkuInfo() {
        //mSkuVO商品信息改变
        if (mSkuVO == null) {
            initPicPriceNum(urlInit, priceInit, sumInit);
            tv_guide_property.setText("请选择：");
        } else {
            tv_stock.setText("库存：" + mSkuVO.goodNum + "件");
            tv_price.setText("价格：" + String.format("￥%.2f", mSkuVO.goodPrice));
            String sku = "";
            for (SkuPropertieVO skuPropertieVO : mSkuVO.propertList) {
                sku += getRealValueName(skuPropertieVO.id, skuPropertieVO.value) + "; ";
            }
            tv_guide_property.setText("已选：" + sku);

            //修改图片
            UploadFileVo singleUrl = UpdateFileMgr.getSingleUrl(mSkuVO.image);
            if (singleUrl != null) {
                setImageUrl(singleUrl.url);
            }
        }

        // Re-applies the current quantity so that a newly chosen SKU with less stock clamps it.
        setNumEditText(allNum);
    }

    /**
     * Looks up the SkuVO in skuMain.mSkuList with the same id as baseSkuModel; a null model clears
     * the selection and restores the fallback values.
     */
    public void setGuideProperty(String propertyStr, BaseSkuModel baseSkuModel) {
        //propertyStr商品属性
        if (baseSkuModel == null) {
            initPicPriceNum(urlInit, priceInit, sumInit);
        } else {
            tv_stock.setText("库存：" + baseSkuModel.getStock() + "件");
            tv_price.setText("价格：" + String.format("￥%.2f", baseSkuModel.getPrice()));
        }
        tv_guide_property.setText(propertyStr);

        if (baseSkuModel != null) {
            Iterator<SkuVO> iterator = skuMain.mSkuList.iterator();
            SkuVO found = null;
            while (iterator.hasNext()) {
                SkuVO skuVO = iterator.next();
                if (skuVO.id == baseSkuModel.getId()) {
                    found = skuVO;
                    break;
                }
            }
            //没有匹配的sku则保持当前选择
            if (found == null) {
                // If no id matches, the model's stock and price and propertyStr are still shown,
                // but mSkuVO keeps its earlier value.
                return;
            }
            mSkuVO = found;
            Type listType = new TypeToken<List<SkuPropertieVO>>() {
            }.getType();
            // The matched SKU's properties field holds a JSON array that Gson reads into
            // SkuPropertieVO items; each value is shown as it stands, without getRealValueName.
            List<SkuPropertieVO> skuPropertyPojoList = Gsons.get().fromJson(found.properties, listType);
            String sku = "";
            for (SkuPropertieVO skuPropertieVO : skuPropertyPojoList) {
                sku += skuPropertieVO.value + "; ";
            }
            tv_guide_property.setText("已选：" + sku);
        } else {
            mSkuVO = null;
        }
    }


    /**
     * Opens the quantity dialog activity with the current allNum; the listener gets the number
     * entered there.
     */
    public void showNumDialogAct() {
        AppPageDispatch.beginDialogGoodsNumActivity(getContext(), allNum, null, new DialogGoodsNumActivity.GoodNumDialogListener() {
            @Override
            public void setGoodNum(int num, BaseModel data) {
                // A number above the selected SKU's stock is refused with a toast and leaves
                // allNum unchanged; with no SKU selected there is no upper limit.
                if (mSkuVO != null) {
                    if (mSkuVO.goodNum < num) {
                        fragment.showToast("数量已超过最大库存：" + mSkuVO.goodNum);
                        return;
                    }
                }
                allNum = num;
                // This setText also fires the text watcher, which reads allNum back from the new
                // text.
                cart_item_number.setText("" + num);
            }
        });
    }

    /**
     * Example: num 0 gives 1 with a toast; num 7 with goodNum 5 gives 5 with a stock toast; num 3
     * gives 3.
     */
    public void setNumEditText(int num) {
        if (num <= 0) {
            allNum = 1;
            fragment.showToast("商品数量至少为1");
        } else {
            if (mSkuVO != null && mSkuVO.goodNum < num) {//选了商品，超过库存
                fragment.showToast("数量已超过最大库存：" + mSkuVO.goodNum);
                allNum = mSkuVO.goodNum;
            } else {
                allNum = num;
            }
        }
        // The field always shows the clamped value, not the requested one.
        cart_item_number.setText("" + allNum);
    }
}
