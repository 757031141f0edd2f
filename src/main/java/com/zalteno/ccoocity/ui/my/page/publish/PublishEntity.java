package com.zalteno.ccoocity.ui.my.page.publish;

public class PublishEntity {
}
