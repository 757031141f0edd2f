package com.zalteno.ccoocity.ui.bbs.bean;

public class BbsMorePicBean {
}
