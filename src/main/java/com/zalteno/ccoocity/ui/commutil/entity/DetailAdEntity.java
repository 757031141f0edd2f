package com.zalteno.ccoocity.ui.commutil.entity;

import java.io.Serializable;

public class DetailAdEntity implements Serializable {
}
