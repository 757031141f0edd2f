package com.zalteno.ccoocity.ui.commutil.event;

import java.io.Serializable;

public class TujiReplyAddEvent implements Serializable {
}
