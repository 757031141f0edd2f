package com.zalteno.ccoocity.ui.commutil.event;

//接收 home 按下 建
public class PressHomeKeyEvent {
}
