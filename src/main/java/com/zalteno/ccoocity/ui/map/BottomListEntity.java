package com.zalteno.ccoocity.ui.map;

public class BottomListEntity {
}
