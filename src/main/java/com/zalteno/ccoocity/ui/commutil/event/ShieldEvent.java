package com.zalteno.ccoocity.ui.commutil.event;

//屏蔽或解除屏蔽事件
public class ShieldEvent {
}
