/*
 * Shows a HouseChuShouFragment in R.id.container when first created.
 */
package com.zalteno.ccoocity.ui.fenlei;

import android.os.Bundle;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;

public class FenleiTestActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_test_fenlei);
        // After recreation the restored fragment already exists, so adding it again would
        // duplicate it.
        if (savedInstanceState == null) {
            HouseChuShouFragment houseChuShouFragment = new HouseChuShouFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, houseChuShouFragment).commitNowAllowingStateLoss();
        }
    }
}
