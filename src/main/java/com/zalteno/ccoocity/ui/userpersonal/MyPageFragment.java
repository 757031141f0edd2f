/*
 * Abstract page fragment whose subclasses must implement onSelect.
 */
package com.zalteno.ccoocity.ui.userpersonal;

import com.zalteno.ccoocity.ui.common.IndexFmBase;

public abstract class MyPageFragment extends IndexFmBase {
    public abstract void onSelect();
}
