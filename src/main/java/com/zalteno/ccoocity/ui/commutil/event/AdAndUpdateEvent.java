package com.zalteno.ccoocity.ui.commutil.event;

//启动页广告与版本更新事件
public class AdAndUpdateEvent {
}
