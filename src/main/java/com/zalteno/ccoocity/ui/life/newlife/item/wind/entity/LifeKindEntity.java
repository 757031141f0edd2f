package com.zalteno.ccoocity.ui.life.newlife.item.wind.entity;

public class LifeKindEntity {
}
