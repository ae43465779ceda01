/*
 * Shows the detail of one application whose id comes from the hosting activity's intent extra
 * "key_id". loadData asks RepairReportAppointer to fetch it, and respData fills in the status, the
 * handling section, the applicant fields and a four-column picture grid. Complaints (type 1) hide
 * the address row and retitle the description. Tapping a picture opens a photo viewer at that
 * picture with the full list of picture strings.
 */
package com.telvivo.jinxin.park.ui.repair;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.RepairApplyVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.telvivo.jinxin.park.widget.FullyGridLayoutManager;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RepairReportFragment extends ParkBaseFragment {
    public static RepairReportFragment newInstance() {
        return new RepairReportFragment();
    }

    /**
     * Read in onCreate, before loadData sends it to the appointer.
     */
    private int mId;

    private TextView tv_staus;
    private TextView tv_time;
    private LinearLayout ll_content;
    private TextView tv_content;
    private TextView tv_time2;
    private TextView tv_type;
    private TextView tv_nickname;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView tv_content2;
    private RecyclerView rv_imgs;
    private LinearLayout ll_address;
    private TextView tv_content2_title;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getBaseActivity().getIntent();
        // Falls back to 0 when the activity's intent has no "key_id" extra.
        mId = intent.getIntExtra("key_id",0);
    }

    /**
     * 第一步,inflater 加载布局,返回View,不关联parent
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup containView = (ViewGroup) inflater.inflate(R.layout.fragment_repair_report, container, false);
        return super.onCreateView(inflater, containView, savedInstanceState);
    }

    /**
     * Field initialiser; the appointer keeps this fragment as the view it reports back to.
     */
    private RepairReportAppointer appointer = new RepairReportAppointer(this);

    @Override
    protected void initView(View rootView) {
        // All of these must be found here, because respData writes to them once the response
        // arrives.
        tv_staus =  Views.find(rootView,R.id.tv_staus);
        tv_time =  Views.find(rootView,R.id.tv_time);
        ll_content =  Views.find(rootView,R.id.ll_content);
        ll_address =  Views.find(rootView,R.id.ll_address);
        tv_content =  Views.find(rootView,R.id.tv_content);
        tv_time2 =  Views.find(rootView,R.id.tv_time2);
        tv_type =  Views.find(rootView,R.id.tv_type);
        tv_nickname =  Views.find(rootView,R.id.tv_nickname);
        tv_phone =  Views.find(rootView,R.id.tv_phone);
        tv_address =  Views.find(rootView,R.id.tv_address);
        tv_content2 =  Views.find(rootView,R.id.tv_content2);
        tv_content2_title =  Views.find(rootView,R.id.tv_content2_title);
        rv_imgs =  Views.find(rootView,R.id.rv_imgs);
    }

    @Override
    public void loadData() {
        appointer.user_getRepairApplyInfo(mId);
    }

    public void respData(RepairApplyVo result) {
        if(result==null) return;
        // Status 1 shows the waiting text, deselects the label and hides the handling section as
        // INVISIBLE, which keeps its space. Status 2 selects the label and shows handleTime and
        // handleContent. Other values leave these views unchanged.
        if (result.status == 1) {
            tv_staus.setText("等待处理...");
            tv_staus.setSelected(false);
            ll_content.setVisibility(View.INVISIBLE);
        } else if (result.status == 2) {
            tv_staus.setText("已处理");
            tv_staus.setSelected(true);
            ll_content.setVisibility(View.VISIBLE);
            tv_time.setText(result.handleTime);
            tv_content.setText(result.handleContent);
        }

        tv_time2.setText(result.createTime);
        // Uses the same mapping as the list screen: 1 means complaint, anything else means repair.
        tv_type.setText(result.type==1?"投诉" : "报修");
        tv_nickname.setText(result.name);
        tv_phone.setText(result.contact);
        tv_address.setText(result.address);
        tv_content2.setText(result.description);
        // The array produced from result.picture is passed to setImageRecycle, where null hides
        // the grid.
        setImageRecycle(rv_imgs, F.splitPicture(result.picture));
        // Only type 1 changes the address row and the description title; other types keep the
        // layout's defaults.
        if(result.type==1){
            ll_address.setVisibility(View.GONE);
            tv_content2_title.setText("投诉原因");
        }
    }


    /**
     * Builds a new adapter on each call. A null array hides the grid and returns before any
     * adapter is set, while an empty array shows the grid with no cells.
     */
    public void setImageRecycle(RecyclerView recycle, String[] fileList) {
        if(fileList==null){
            recycle.setVisibility(View.GONE);
            return;
        }else{
            recycle.setVisibility(View.VISIBLE);
        }
        BaseAdapter baseAdapter = new BaseAdapter<Object>(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(RepairReportFragment.this.getContext()).inflate(R.layout.item_dream_grid_image, parent, false),
                        new BaseViewHolder.Callbacks2() {

                            @Override
                            public void bind(BaseViewHolder holder, Object data) {
                                // Each cell's data is one string from fileList, displayed in the
                                // fiv image view.
                                String item = (String) data;
                                final int position = holder.getAdapterPosition();
                                ImageDisplayUtil.displayImage(item,
                                        (ImageView) holder.getView(R.id.fiv));
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                String data = (String) getData(position);
                                // Copies every entry of fileList into a list and passes the tapped
                                // position. For example, with three pictures, tapping the second
                                // opens the viewer at index 1 with all three.
                                if (fileList != null && fileList.length > 0) {
                                    List<String> picturesList = new ArrayList<>();
                                    for (String photoInfo : fileList) {
                                        picturesList.add(photoInfo);
                                    }
                                    AppPageDispatch.beginPhotoViewActivity(getBaseActivity(), position, picturesList);
                                }
                            }

                        });
                holder.setItemChildViewClickListener(R.id.fiv);
                return holder;
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                int padding_pnt = getResources().getDimensionPixelSize(R.dimen.height_8dp);
                // Adds an 8dp gap to the right of each cell, on top of the grid spacing decoration
                // added below.
                outRect.set(0, 0, padding_pnt, 0);
            }
        };
        // Four columns laid out vertically, matching the column count given to the spacing
        // decoration.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);

        GridSpacingItemDecoration spacingItemDecoration = new GridSpacingItemDecoration(4,
                ScreenUtils.dip2px(getContext(), 8), false);
        // Removes the decoration at index 0 so repeated calls don't stack spacing.
        // getItemDecorationAt throws when no decoration exists yet, and that exception is ignored.
        try {
            if(recycle.getItemDecorationAt(0)!=null){
                recycle.removeItemDecorationAt(0);
            }
        }catch (Exception e){

        }
        recycle.addItemDecoration(spacingItemDecoration);
        recycle.setLayoutManager(manager);
        recycle.setAdapter(baseAdapter);
        recycle.setHasFixedSize(true);
        // Set last, after the layout manager and adapter are attached. Arrays.asList wraps
        // fileList as a fixed-size list in the same order.
        baseAdapter.setData(Arrays.asList(fileList));
    }


}
