package com.zalteno.ccoocity.ui.commutil.unity;

import java.io.Serializable;

public class NewsItem implements Serializable {
}
