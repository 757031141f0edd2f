package com.zalteno.ccoocity.ui.commutil.unity;

import java.io.Serializable;

public class MSG implements Serializable {
}
