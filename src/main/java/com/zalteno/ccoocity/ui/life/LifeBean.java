package com.zalteno.ccoocity.ui.life;

public class LifeBean {
}
