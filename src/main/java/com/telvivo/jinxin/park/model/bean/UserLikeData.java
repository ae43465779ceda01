/*
 * Records one item's like state together with its like and comment counts.
 */
package com.telvivo.jinxin.park.model.bean;

import com.telvivo.base.lib.model.BaseModel;

public class UserLikeData implements BaseModel{

    public int id;
    public int isLike = 1;//1 关注过，2没有关注过
    public int likeCnt = 1;
    /**
     * -1 means no comment count was given, and UserLikeDataSync then keeps the item's own count;
     * only the four-argument constructor sets it.
     */
    public int commentCnt = -1;

    public UserLikeData(){

    }

    public UserLikeData(int id,int isLike,int likeCnt){
        this.id = id;
        this.isLike = isLike;
        this.likeCnt = likeCnt;
    }
    public UserLikeData(int id,int isLike,int likeCnt,int commentCnt){
        this.id = id;
        this.isLike = isLike;
        this.likeCnt = likeCnt;
        this.commentCnt = commentCnt;
    }
}
