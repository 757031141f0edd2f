package com.zalteno.ccoocity.ui.commutil.event;

//分享话题后 需要刷新话题列表的点赞评论列表 回复数
public class ShareHuaTiEvent {
}
