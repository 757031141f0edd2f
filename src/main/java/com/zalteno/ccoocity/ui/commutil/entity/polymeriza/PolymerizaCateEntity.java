package com.zalteno.ccoocity.ui.commutil.entity.polymeriza;

import java.io.Serializable;

public class PolymerizaCateEntity implements Serializable {
}
