package com.zalteno.ccoocity.ui.commutil.event;

//退回首页的事件
public class BackHomeEvent {
}
