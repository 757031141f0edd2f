/*
 * An empty activity that inherits all of its behaviour from BaseActivity.
 */
package com.zalteno.ccoocity.ui.wzxing;

import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;

public class NewZxingActivity extends BaseActivity {
}
