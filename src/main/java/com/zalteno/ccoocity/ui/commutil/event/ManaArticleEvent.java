package com.zalteno.ccoocity.ui.commutil.event;

//文章的管理
public class ManaArticleEvent {
}
