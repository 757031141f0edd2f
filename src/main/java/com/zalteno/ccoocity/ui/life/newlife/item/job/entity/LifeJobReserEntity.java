package com.zalteno.ccoocity.ui.life.newlife.item.job.entity;

public class LifeJobReserEntity {
}
