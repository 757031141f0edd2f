package com.zalteno.ccoocity.ui.hongbao.entity;

public class HBMoneyEntity {
}
