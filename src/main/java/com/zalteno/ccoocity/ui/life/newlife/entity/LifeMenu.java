package com.zalteno.ccoocity.ui.life.newlife.entity;

public class LifeMenu {
}
