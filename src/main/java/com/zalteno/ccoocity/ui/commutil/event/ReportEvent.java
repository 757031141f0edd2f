package com.zalteno.ccoocity.ui.commutil.event;

//举报成功事件
public class ReportEvent {
}
