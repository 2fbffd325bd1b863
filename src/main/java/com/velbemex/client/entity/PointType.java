package com.velbemex.client.entity;

/**
 * Reason recorded for a change in a user's points. Most constants are actions that add points;
 * others cover purchases, refunds, back-office changes, data repairs and merges.
 */
public enum PointType {
    LIKE,//点赞+积分
    COMMENT,//评论+积分
    SIGNUP,//注册+积分
    FEEDPUBLISH,//发表内容+积分
    SHARE,//分享+积分
    FEEDRECOMMEND,//推荐内容+积分
    FOLDERRECOMMEND,//推荐主题+积分
    ACTION,//活动+积分
    BUY,//购买
    INIT,//初始值
    ADMIN_CHANGE,//后台修改积分
    USER_INVITE,//邀请注册积分
    LOTTERY,
    SPAM_FEED_PUNISH,//发布大量垃圾内容（广告等）后台处罚
    CANCEL_ORDER_RETURN,//取消订单返还积分
    YOUZAN_PUSH,//接收有赞通知
    PIN,//Pin到文件夹
    PIN_OTHERS,//别人Pin到我的主题
    DATA_FIX,//数据修复导致的积分变化
    REDEEM_CASH, //积分兑换
    NEW_ACTION_2019,//新系统积分
    POINT_TASK_CUSTIMIZED,//任务积分
    PUSH_SWITCH, //推送设置
    MP_FOLLOWED, //关注公众号+积分
    MINIPROG_CREATE_CLASS, //小程序创建考勤部，增加相应积分
    MINIPROG_CREATE_NOTICE,//小程序创建教学通知
    MINIPROG_SHARE_ALBUM_FEED,//分享微相册到班级圈主题
    MINIPROG_MERGE_POINTS,//小程序合并积分
    MINIPROG_FEED_PUBLISH,//小程序发班级照片／视频
    MINIPROG_PUNCH,//小程序班级管理老师点经典课堂B+打卡
    MINIPROG_FAMILY_PUNCH,//小程序班级管理家长点经典课堂B+打卡
    MINIPROG_INVITE_NEW_USER,//邀请新用户完成注册以及完成线下活动，增加的分数
    JOIN_KINDERGARTEN, //加入园所，增加积分
    PUNCH_NOTE_2020, //每日笔记
    WELFARE_SIGN_IN,  //福利中心登录
    MP_YSKD_FOLLOWED, //关注 有赞课堂+积分
}
