package com.zalteno.ccoocity.ui.draft.model;

/**
 * 草稿箱状态改变
 */
public class DraftEvent {
}
