package com.zalteno.ccoocity.ui.commutil.unity;

import java.io.Serializable;

public class GalleryEntity implements Serializable {
}
