package com.zalteno.ccoocity.ui.userpersonal.info;

public class MyPageYinInfo {
}
