package com.zalteno.ccoocity.ui.life.newlife.item.hands.entity;

public class LifeHandsEntity {
}
