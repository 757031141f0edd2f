package com.zalteno.ccoocity.ui.commutil.event;

//上传文章成功事件
public class EditArticleEvent {
}
