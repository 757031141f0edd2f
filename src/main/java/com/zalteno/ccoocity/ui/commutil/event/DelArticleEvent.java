package com.zalteno.ccoocity.ui.commutil.event;

//删除文章事件
public class DelArticleEvent {
}
