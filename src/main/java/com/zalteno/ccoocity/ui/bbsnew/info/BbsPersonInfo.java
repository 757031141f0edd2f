package com.zalteno.ccoocity.ui.bbsnew.info;

public class BbsPersonInfo {
}
