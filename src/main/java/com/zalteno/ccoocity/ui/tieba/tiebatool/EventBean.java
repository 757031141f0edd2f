package com.zalteno.ccoocity.ui.tieba.tiebatool;

public class EventBean {
}
