/*
 * Reads a launcher alias name from the "CCOO_CONFIG" preferences and enables that component. It
 * then disables the component that the package's launch intent pointed to, so the alias becomes
 * the launcher entry. The single instance comes from get(). Any failure, such as an alias class
 * name that does not exist, is caught and printed, and the icons stay as they were.
 */
package com.zalteno.ccoocity.ui.commutil.util.icon;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;

/**
 * Switches the launcher icon for a festival: the server names the launcher alias to use
 * ("FESTIVAL_ICON" in the configuration); with none named, the icon stays as it is.
 */
public class IconUpdate {

    private static IconUpdate instance;

    public static synchronized IconUpdate get() {
        if (instance == null) {
            instance = new IconUpdate();
        }
        return instance;
    }

    public void updateFestival() {
        String alias = PreferencesManager.getString("CCOO_CONFIG", "FESTIVAL_ICON", "");
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        try {
            PackageManager manager = CcooApp.getInstance().getPackageManager();
            ComponentName target = new ComponentName(CcooApp.getInstance(), alias);
            // This is read before the target is enabled, so it names the entry that was active
            // until now.
            Intent launch = manager.getLaunchIntentForPackage(CcooApp.getInstance().getPackageName());
            manager.setComponentEnabledSetting(target,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            // When the alias is already the launch component nothing is disabled, so repeating the
            // call never hides the only entry.
            if (launch != null && launch.getComponent() != null && !target.equals(launch.getComponent())) {
                manager.setComponentEnabledSetting(launch.getComponent(),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
