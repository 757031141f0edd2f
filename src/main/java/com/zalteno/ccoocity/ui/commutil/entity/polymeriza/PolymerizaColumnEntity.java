package com.zalteno.ccoocity.ui.commutil.entity.polymeriza;

import java.io.Serializable;

public class PolymerizaColumnEntity implements Serializable {
}
