package com.zalteno.ccoocity.ui.life.newlife.item.house.entity;

public class LifeBuildListEntity {
}
