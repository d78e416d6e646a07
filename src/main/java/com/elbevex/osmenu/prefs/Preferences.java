/*
 * Stores and reads boolean flags in a private shared-preferences file, keyed by the caller's type
 * string. setFlag only ever writes true, so a flag cannot be cleared here once it is set.
 */
package com.elbevex.osmenu.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class Preferences {

    public static void setFlag(Context context, String type) {

        SharedPreferences sh = context.getSharedPreferences("settings_mac_os_x_menu", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sh.edit();
        ed.putBoolean(type, true);
        ed.commit();
    }

    /** Whether setFlag has stored the flag; false until then. */
    public static boolean getFlag(Context context, String type) {
        return context.getSharedPreferences("settings_mac_os_x_menu", Context.MODE_PRIVATE).getBoolean(type, false);
    }
}
