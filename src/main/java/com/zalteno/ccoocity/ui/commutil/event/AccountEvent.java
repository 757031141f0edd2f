package com.zalteno.ccoocity.ui.commutil.event;

//账户相关事件
public class AccountEvent {
}
