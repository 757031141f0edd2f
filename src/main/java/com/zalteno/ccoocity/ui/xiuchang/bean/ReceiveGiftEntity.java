package com.zalteno.ccoocity.ui.xiuchang.bean;

public class ReceiveGiftEntity {
}
