package com.zalteno.ccoocity.ui.commutil.db;

/**
 * 首页
 */
public class HomeModel extends DataModel {
}
