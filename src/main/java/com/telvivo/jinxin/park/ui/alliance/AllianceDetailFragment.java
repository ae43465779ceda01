/*
 * Shows one service alliance entry: a header row with its picture, company details, introduction
 * and optional team list, followed by a paged list of its products. The refresh action asks the
 * appointer for the alliance info. respServiceAllianceInfo stores that info in mServiceAllianceVo
 * and then requests the product page held in mPage, and respListData fills the adapter. On the
 * first page a blank product object is inserted at index 0 to take the header's slot, so the
 * header bind relies on mServiceAllianceVo being set before any product page arrives. Tapping a
 * product fetches its details into a popup, and the share menu item opens a share popup.
 */
package com.telvivo.jinxin.park.ui.alliance;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.ServiceAllianceProductRespVo;
import com.telvivo.jinxin.park.model.network.resp.ServiceAllianceProductVo;
import com.telvivo.jinxin.park.model.network.resp.ServiceAllianceVo;
import com.telvivo.jinxin.park.model.network.resp.TeamVo;
import com.telvivo.jinxin.park.ui.alliance.adapter.AllianceBreafLeaderAdapter;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.AllianceDetailPopup;
import com.telvivo.jinxin.park.ui.dialog.SharePostPopup;
import com.telvivo.jinxin.park.ui.news.adapter.RecycleNewsHotAdapter;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;

import java.lang.reflect.Type;
import java.util.List;

public class AllianceDetailFragment extends ParkBaseFragment {

    /**
     * Every request this fragment makes goes through this appointer, which is created with the
     * fragment as its view.
     */
    private AllianceDetailAppointer appointer = new AllianceDetailAppointer(this);

    /**
     * mId is the alliance id read from the arguments. mPage is the page last handed to the refresh
     * or load-more action, and respListData uses it to choose between replacing and appending.
     * mPageSize is both the requested page length and the threshold for offering more.
     */
    private int mId;
    private int mPage;
    private int mPageSize = 30;

    /**
     * Create the fragment through this factory: onCreate reads the id back from these arguments
     * and assumes they exist.
     */
    public static AllianceDetailFragment newInstance(int id) {
        AllianceDetailFragment fragment = new AllianceDetailFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the share item never appears.
        setHasOptionsMenu(true);
        mId = getArguments().getInt("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, root, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setBackgroundResource(R.color.white);

        // Descendants cannot take focus, so a nested child such as the team list does not pull
        // focus away from the outer list.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);

        // A refresh reloads the alliance info first. The products for that page are requested only
        // after the info arrives, in respServiceAllianceInfo.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.getServiceAllianceInfo(mId);
            }
        });

        // Loading more skips the info request and asks for the next product page directly;
        // respListData appends it.
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.getServiceAllianceProduct(mId, mPage, mPageSize);
            }
        });
        // The adapter must exist before it is attached and before its item decoration is read.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }


    @Override
    public void loadData() {
        // Only shows the refresh indicator; the actual requests are made from the refresh and
        // load-more actions.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    private BaseAdapter mBaseAdapter;

    public void initAdapter() {
        // Both row kinds bind through Callbacks2; the header row ignores its data object and reads
        // mServiceAllianceVo instead.
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = null;
                // Because the view type equals the position, only position 0 gets the header
                // layout and every other row gets the product layout.
                if (viewType == 0) {
                    holder = new BaseViewHolder(
                            LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_head_alliance_detail, parent, false),
                            new BaseViewHolder.Callbacks2() {
                                @Override
                                public void bind(BaseViewHolder viewHolder, Object data) {
                                    ImageDisplayUtil.displayImageFitxy(mServiceAllianceVo.picture, (ImageView) viewHolder.getView(R.id.img_pic));
                                    viewHolder.setText(R.id.tv_title, mServiceAllianceVo.activityName);
                                    viewHolder.setText(R.id.tv_company_name, mServiceAllianceVo.companyName);
                                    viewHolder.setText(R.id.tv_company_address, mServiceAllianceVo.address);
                                    viewHolder.setText(R.id.tv_breaf, mServiceAllianceVo.introduction);

                                    // The team section is hidden at the start of every bind and is
                                    // shown only when the team field parses to a non-empty list.
                                    View view = viewHolder.getView(R.id.ll_team);
                                    view.setVisibility(View.GONE);
                                    String team = mServiceAllianceVo.team;
                                    if (!TextUtils.isEmpty(team)) {
                                        // The team field is a JSON string; the TypeToken keeps the
                                        // element type as TeamVo when Gson parses it into a list.
                                        Type type = new TypeToken<List<TeamVo>>() {
                                        }.getType();
                                        List<TeamVo> teamVoList = Gsons.get().fromJson(team, type);
                                        if (teamVoList != null && teamVoList.size() > 0) {
                                            view.setVisibility(View.VISIBLE);
                                            RecyclerView recyclerView = (RecyclerView) viewHolder.getView(R.id.rv_tuandui);
                                            // The leader adapter is created once, with the nested
                                            // RecyclerView from the first bind, and only its data
                                            // is replaced on later binds.
                                            if (mAllianceBreafLeaderAdapter == null) {
                                                mAllianceBreafLeaderAdapter = new AllianceBreafLeaderAdapter(getBaseActivity(), recyclerView);
                                            }
                                            mAllianceBreafLeaderAdapter.setData(teamVoList);
                                        }
                                    }
                                }

                                @Override
                                public void onItemClick(BaseViewHolder viewHolder, View convertView, int position) {
                                    // ll_phone is the only child registered for clicks below, and
                                    // only that view opens the dial screen with the consult phone
                                    // number.
                                    if (convertView.getId() == R.id.ll_phone) {
                                        AppPageDispatch.beginCallPhoneDialActivity(getBaseActivity(), mServiceAllianceVo.consultPhone);
                                    }
                                }
                            }
                    );
                    holder.setItemChildViewClickListener(R.id.ll_phone);
                } else {
                    holder = new BaseViewHolder(
                            LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_alliance_product_list_pad, parent, false),
                            new BaseViewHolder.Callbacks2() {
                                @Override
                                public void bind(BaseViewHolder viewHolder, Object data) {
                                    ServiceAllianceProductVo recruitVo = (ServiceAllianceProductVo) data;
                                    // Only the first entry from F.splitPicture is displayed, and
                                    // no image is loaded when the split result is empty.
                                    String[] pics = F.splitPicture(recruitVo.picture);
                                    if (pics.length != 0) {
                                        ImageDisplayUtil.displayImage(pics[0], (ImageView) viewHolder.getView(R.id.img_pic));
                                    }
                                    viewHolder.setText(R.id.tv_title, recruitVo.title);
                                    // dates may be missing or shorter than yyyy-MM-dd
                                    try {
                                        // If either substring throws, the setText call is skipped
                                        // and tv_time keeps whatever text it already had, for
                                        // example from a recycled row.
                                        viewHolder.setText(R.id.tv_time, recruitVo.createTime.substring(0, 10) + " 至 " + recruitVo.endTime.substring(0, 10));
                                    } catch (Exception e) {

                                    }
                                    viewHolder.setText(R.id.tv_price, "¥" + recruitVo.parkPrice);
                                }

                                @Override
                                public void onItemClick(BaseViewHolder viewHolder, View convertView, int position) {
                                    // Positions index the adapter data, which includes the header
                                    // placeholder at 0, so a product's position matches its row
                                    // directly.
                                    ServiceAllianceProductVo serviceAllianceProductVo = (ServiceAllianceProductVo) getData(position);
                                    onServiceAllianceProductInfo(serviceAllianceProductVo.id);
                                }
                            }
                    );
                    holder.setItemChildViewClickListener(R.id.tv_title);

                }

                return holder;
            }


            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);

                // Every row, the header included, gets a bottom gap of height_15dp and no other
                // offset.
                outRect.set(0, 0, 0, (int) getResources().getDimensionPixelSize(R.dimen.height_15dp));
            }

            // position 0 is the header; every other position is a product item
            @Override
            public int getItemViewType(int position) {
                return position;
            }
        };
    }

    private ServiceAllianceVo mServiceAllianceVo;
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private AllianceBreafLeaderAdapter mAllianceBreafLeaderAdapter;
    private RecycleNewsHotAdapter mRecycleNewsHotAdapter;

    /**
     * A null result shows the empty state and stops, so no product request is made. Otherwise the
     * header data is stored first, because the header bind depends on it, and then the products
     * for the current mPage are requested.
     */
    public void respServiceAllianceInfo(ServiceAllianceVo allianceVo) {
        if (allianceVo == null) {
            visibleEmpty();
            return;
        }
        mServiceAllianceVo = allianceVo;
        appointer.getServiceAllianceProduct(mId, mPage, mPageSize);
    }

    public void respListData(ServiceAllianceProductRespVo listVo) {
        // endPage runs before the null checks, so the paging state ends even when nothing usable
        // came back.
        mRefreshRecyclerView.endPage();
        if (listVo == null) {
            return;
        }
        List<ServiceAllianceProductVo> list = listVo.list;
        if (list == null) {
            return;
        }
        // size is read before the placeholder is added, so it counts only server items: a first
        // page of 30 products gives 31 rows, but size stays 30.
        int size = list.size();
        // Page 1 replaces all data and puts a blank ServiceAllianceProductVo at index 0 in the
        // header position. Later pages are appended after the existing rows.
        if (mPage == 1) {
            list.add(0, new ServiceAllianceProductVo());
            mBaseAdapter.setData(list);
        } else {
            mBaseAdapter.addItems(list);
        }

        // With mPageSize 30, a page of 30 items calls showNextMore(mPage), while a page of 12
        // calls showNoMore and ends paging.
        if (size != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    /**
     * Fetches one product by id and, when the callback fires, shows it in an AllianceDetailPopup
     * over a shaded background; the callback expects the product in data[0].
     */
    private void onServiceAllianceProductInfo(int id) {
        appointer.getServiceAllianceProductInfo(id, new OnResponseCallback() {

            @Override
            public void onResponse(Object... data) {
                ServiceAllianceProductVo productVo = (ServiceAllianceProductVo) data[0];
                new XPopup.Builder(getContext()).hasShadowBg(true)
                        .asCustom(new AllianceDetailPopup(getBaseActivity(),
                                productVo))
                        .show();
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    public void sharePop() {
        new XPopup.Builder(getContext()).hasShadowBg(true)
                .asCustom(new SharePostPopup(getBaseActivity(), null,
                        new SharePostPopup.OnSharePopupListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }))
                .show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_share, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share item opens the popup, but every item still reaches the base class, which
        // decides the return value.
        if (item.getItemId() == R.id.action_share) {
            sharePop();
        }
        return super.onOptionsItemSelected(item);
    }
}
