package com.zalteno.ccoocity.ui.my.page.zan;

public class PageZanEntity {
}
