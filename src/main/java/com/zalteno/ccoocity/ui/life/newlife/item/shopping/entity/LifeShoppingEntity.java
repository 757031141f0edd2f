package com.zalteno.ccoocity.ui.life.newlife.item.shopping.entity;

public class LifeShoppingEntity {
}
