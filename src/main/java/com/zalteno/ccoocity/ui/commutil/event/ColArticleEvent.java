package com.zalteno.ccoocity.ui.commutil.event;

//收藏文章事件
public class ColArticleEvent {
}
