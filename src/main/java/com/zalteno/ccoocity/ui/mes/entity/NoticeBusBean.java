package com.zalteno.ccoocity.ui.mes.entity;

public class NoticeBusBean {
}
