package com.zalteno.ccoocity.ui.commutil.pay;

import java.io.Serializable;

public class WxPayEntity implements Serializable {
}
