/*
 * Collects like changes keyed by item id, broadcasts the whole batch through EventBusDispatch, and
 * can apply it to a news list adapter. addChange fills the map, and updateChange sends this object
 * only when the map holds at least one entry. updateNewsAdapter copies the stored state onto
 * matching list items and then refreshes the adapter. A later change for the same id replaces the
 * earlier one.
 */
package com.telvivo.jinxin.park.model.bean;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.jinxin.park.model.event.EventBusDispatch;
import com.telvivo.jinxin.park.model.network.resp.News2Vo;
import com.telvivo.jinxin.park.model.network.resp.NewsVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserLikeDataSync {

    public int type;

    //key id  //收藏信息
    public Map<Integer, UserLikeData> uMapList = new HashMap<>();

    public UserLikeDataSync(int type){
        this.type = type;
    }

    /**
     * 更新用户收藏变化
     */
    public void updateChange(){
        if( uMapList.values() == null || uMapList.values().size() == 0 ){
            return;
        }
        EventBusDispatch.sendUserLikeDataSycn(this);
    }

    public void addChange(UserLikeData bean) {

        if(bean == null){
            return;
        }

        uMapList.put(bean.id,bean);
    }

    public UserLikeData getData(int key){
        return uMapList.get(key);
    }

    /**
     * Returns a new list copied from the map values, in HashMap iteration order rather than the
     * order the changes were added.
     */
    public List<UserLikeData> getAllList() {

        if(uMapList.values() == null){
            return new ArrayList<>();
        }

        List<UserLikeData> list = new ArrayList<>();
        Iterator<UserLikeData> iterator = uMapList.values().iterator();
        while ( iterator.hasNext() ){
            UserLikeData next = iterator.next();
            list.add(next);
        }
        return list;
    }

    public void updateNewsAdapter(BaseAdapter baseAdapter) {
        if (baseAdapter == null) return;
        List data = baseAdapter.getData();
        if (data == null) return;

        // Items are NewsVo, or News2Vo in the service information lists.
        for (Object o : data) {
            // News2Vo items are matched first and skip the NewsVo path; every other list item is
            // treated as NewsVo.
            if (o instanceof News2Vo) {
                News2Vo vo = (News2Vo) o;
                UserLikeData likeData = uMapList.get(vo.id);
                if (likeData != null) {
                    vo.isLike = likeData.isLike;
                    vo.likeCnt = likeData.likeCnt;
                    if (likeData.commentCnt != -1) {
                        vo.commentCnt = likeData.commentCnt;
                    }
                }
                continue;
            }
            NewsVo newsVo = (NewsVo) o;
            if (uMapList.containsKey(newsVo.id)) {
                UserLikeData likeData = uMapList.get(newsVo.id);

                newsVo.isLike = likeData.isLike;
                newsVo.likeCnt = likeData.likeCnt;

                // A stored commentCnt of -1 keeps the item's own comment count, so a change
                // without comments updates only the like fields.
                if (likeData.commentCnt != -1) {
                    newsVo.commentCnt = likeData.commentCnt;
                }
            }
        }

        // Refreshes the whole list once after every item is processed, even when no item matched.
        baseAdapter.notifyDataSetChanged();
    }
}
