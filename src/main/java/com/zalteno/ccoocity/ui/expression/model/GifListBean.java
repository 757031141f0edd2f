package com.zalteno.ccoocity.ui.expression.model;

public class GifListBean {
}
