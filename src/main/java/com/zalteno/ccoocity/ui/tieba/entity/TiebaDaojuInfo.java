package com.zalteno.ccoocity.ui.tieba.entity;

public class TiebaDaojuInfo {
}
