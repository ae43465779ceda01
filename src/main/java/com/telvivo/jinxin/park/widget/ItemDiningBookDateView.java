/*
 * A FrameLayout widget that shows a title, a horizontal row of date choices and a text line
 * reporting the chosen date. setData fills the row, trimming long lists to three entries plus an
 * added entry with id 3. Tapping an entry whose id is below 3 selects its date directly, while an
 * id of 3 or more opens a DatePickerDialog bounded by the dates given to setData. The selection
 * lives in mSelectedId and mSelectDate, which the adapter's bind reads to highlight the matching
 * item and which getSelectDate exposes.
 */
package com.telvivo.jinxin.park.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.DiningFilterBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ItemDiningBookDateView extends FrameLayout {


    private Context mContext;
    private BaseAdapter<DiningFilterBean> mBaseAdapter;
    private RecyclerView rv_name;
    private TextView tv_title;
    private TextView tv_breaf;
    /**
     * -1 means no selection; bind highlights the item whose id equals this value.
     */
    private int mSelectedId = -1;
    /**
     * startDate and endDate are stored by setData and bound the picker, so setData must run before
     * an entry with id 3 or more is tapped.
     */
    private Date startDate;
    private Date endDate;
    private Date mSelectDate;
    /**
     * The list the adapter shows: either the caller's list itself or a trimmed copy with the added
     * entry.
     */
    private List<DiningFilterBean> DiningFilterBeanList;

    public ItemDiningBookDateView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ItemDiningBookDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Runs from both constructors, so the views and adapter exist before setData is called.
     */
    public void initView() {
        View view = inflate(mContext, R.layout.item_dining_book_view, this);

        rv_name = (RecyclerView) view.findViewById(R.id.rv_name);

        tv_breaf = (TextView) view.findViewById(R.id.tv_breaf);
        tv_title = (TextView) view.findViewById(R.id.tv_title);

        initNameAdapter();

    }

    /**
     * A null list hides the row but still stores the title and range. Example: five entries show
     * entries 0 to 2 plus the added id 3 entry, four items in all.
     */
    public void setData(String title, Date start, Date end, List<DiningFilterBean> datas) {
        this.startDate = start;
        this.endDate = end;
        tv_title.setText(title);
        if (datas == null) {
            rv_name.setVisibility(GONE);
        } else {
            rv_name.setVisibility(VISIBLE);
            // 超过三项时只保留前三项，并追加“更多”
            if(datas.size()>3){
                DiningFilterBeanList = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    DiningFilterBeanList.add(datas.get(i));
                    // Breaking after index 2 keeps exactly the first three entries.
                    if(i>=2){
                        break;
                    }
                }

                // Id 3 routes a tap on this entry to the date picker instead of a fixed date.
                DiningFilterBean diningFilterBean  = new DiningFilterBean(3,"\u66f4\u591a");
                DiningFilterBeanList.add(diningFilterBean);
            }else {
                // With three entries or fewer, the caller's list is used as is and no picker entry
                // is added.
                DiningFilterBeanList = datas;
            }

            mBaseAdapter.setData(DiningFilterBeanList);
        }
    }

    /**
     * Null until a fixed entry is tapped or a date is confirmed in the picker.
     */
    public Date getSelectDate(){
        return mSelectDate;
    }
    public void initNameAdapter() {
        mBaseAdapter = new BaseAdapter<DiningFilterBean>(getContext()) {

            /**
             * 日期筛选器
             */
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(ItemDiningBookDateView.this.getContext()).inflate(R.layout.item_textview_dining_book_filter, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        if (!(data instanceof DiningFilterBean)) {
                            return;
                        }
                        DiningFilterBean filterBean = (DiningFilterBean) data;
                        TextView itemView = (TextView) holder.itemView;
                        itemView.setText(filterBean.name);
                        // Selection state follows mSelectedId, so changes show only after
                        // notifyDataSetChanged.
                        itemView.setSelected(filterBean.id == mSelectedId);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View childView, int position) {
                        DiningFilterBean diningFilterBean = getData(position);
                        // A repeat tap on the already selected fixed entry is ignored, but when
                        // mSelectedId is 3 a tap on the id 3 entry still reopens the picker.
                        if(mSelectedId != 3 && mSelectedId == diningFilterBean.id){
                            return;
                        }
                        if(diningFilterBean.id<3) {
                            mSelectedId = diningFilterBean.id;
                            mSelectDate = diningFilterBean.date;
                            tv_breaf.setText("(\u5df2\u9009\u65e5\u671f\uff1a"+ DateUtil.DateToStr(diningFilterBean.date,"yyyy-MM-dd")+")");
                            notifyDataSetChanged();
                        }else{
                            // Passing tv_breaf makes the picker write its result into the same
                            // text line as fixed selections.
                            showDatePickerDialog(tv_breaf,"\u9009\u62e9\u65e5\u671f",startDate,endDate);
                        }


                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView
                    .State state) {
                // Adds height_10dp of space to the right of each item.
                outRect.set(0, 0, ItemDiningBookDateView.this.getResources().getDimensionPixelSize(R.dimen.height_10dp), 0);
            }

            @Override
            public int getItemViewType(int position) {
                // Each position gets its own view type, so holders are not shared between
                // positions.
                return position;
            }
        };
        rv_name.setAdapter(mBaseAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        rv_name.addItemDecoration(mBaseAdapter.getItemDecoration());
        rv_name.setLayoutManager(linearLayoutManager);
    }

    /**
     * Maps a picked date back to an item id: -1 if the date or list is null, otherwise the id of
     * the first entry whose date formats the same under getDateYear, or 3 when none matches.
     * Example: a date equal to the second entry's date yields that entry's id; an unlisted date
     * yields 3.
     */
    private int getIdByDate(Date mSelectDate) {
        int mSelectId = 3;
        if(mSelectDate == null){
            return -1;
        }
        if(DiningFilterBeanList == null){
            return -1;
        }
        for (DiningFilterBean diningFilterBean:DiningFilterBeanList
             ) {
            if(diningFilterBean.date!=null){
                if(DateUtil.getDateYear(diningFilterBean.date).equals(DateUtil.getDateYear(mSelectDate))){
                    mSelectId = diningFilterBean.id;
                    break;
                }
            }
        }
        return mSelectId;
    }

    /**
     * 显示日期选择器
     */
    public void showDatePickerDialog(final TextView textview, String title, Date startDate, Date endDate) {
        // 获取日历实例
        Calendar calendar = Calendar.getInstance();
        // 创建日期选择器对话框
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                new DatePickerDialog.OnDateSetListener() {
                    // The date takes the current time of day with only year, month and day
                    // replaced.
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // 用户选择确认后的回调
                        // 设置选中的日期
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        Date date = calendar.getTime();
                        // The text uses the same getDateYear format that getIdByDate compares
                        // with.
                        String strValue = DateUtil.getDateYear(date);
                        textview.setText("(\u5df2\u9009\u65e5\u671f\uff1a"+ strValue+")");
                        // If the chosen date equals a fixed entry's date, that entry is
                        // highlighted instead of id 3.
                        mSelectedId = getIdByDate(date);
                        mSelectDate = date;
                        mBaseAdapter.notifyDataSetChanged();
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // 获取日期选择器
        DatePicker datePickerDialogPicker = datePickerDialog.getDatePicker();

        // 比较日期并设置为最小日期
        Date nowDay = new Date();
        // The minimum becomes the later of now and startDate; only the parameter changes, not the
        // field. Both startDate and endDate must be non-null here.
        if(nowDay.getTime()>startDate.getTime()){
            startDate = nowDay;
        }
        // 设置最小日期和最大日期
        datePickerDialogPicker.setMinDate(startDate.getTime());
        datePickerDialogPicker.setMaxDate(endDate.getTime());

        // 设置标题
        datePickerDialog.setTitle(title);

        // 设置中立按钮
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, "\u6682\u672a\u9009\u62e9", new DialogInterface.OnClickListener() {
            // The empty handler lets the neutral button dismiss the dialog without changing
            // mSelectedId or mSelectDate.
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // 显示对话框
        datePickerDialog.show();
    }
}
