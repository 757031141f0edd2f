package com.zalteno.ccoocity.ui.life.newlife.item.blind.entity;

public class LifeBlindExtendEntity {
}
