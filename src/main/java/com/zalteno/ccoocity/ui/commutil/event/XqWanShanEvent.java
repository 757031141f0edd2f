package com.zalteno.ccoocity.ui.commutil.event;

//小区信息完善事件 --针对提交数据后的审核状态
public class XqWanShanEvent {
}
