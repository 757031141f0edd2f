package com.zalteno.ccoocity.ui.commutil.entity;

import java.io.Serializable;

public class BbsSearchResultEntity implements Serializable {
}
