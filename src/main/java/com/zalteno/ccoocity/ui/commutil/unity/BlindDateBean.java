package com.zalteno.ccoocity.ui.commutil.unity;

import java.io.Serializable;

public class BlindDateBean implements Serializable {
}
