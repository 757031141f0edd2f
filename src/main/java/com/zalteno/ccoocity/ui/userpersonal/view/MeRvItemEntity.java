package com.zalteno.ccoocity.ui.userpersonal.view;

public class MeRvItemEntity {
}
