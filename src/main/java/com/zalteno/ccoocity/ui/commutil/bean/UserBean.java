package com.zalteno.ccoocity.ui.commutil.bean;

import java.io.Serializable;

public class UserBean implements Serializable {
}
