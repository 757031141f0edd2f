package com.zalteno.ccoocity.ui.commutil.event;

//后台时间过久相应
public class BgTimeoutEvent {
}
