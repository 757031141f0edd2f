package com.zalteno.ccoocity.ui.xiuchang.bean.detail;

public class ShowLikeEntity {
}
