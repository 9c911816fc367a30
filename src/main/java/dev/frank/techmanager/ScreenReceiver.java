/*
 * Sets the shared Global.richiediPIN back to 0 when the screen turns off; every other action,
 * including SCREEN_ON, changes nothing.
 */
package dev.frank.techmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by StartActivity for SCREEN_ON and SCREEN_OFF. When the screen goes off the PIN is
 * asked again at the next section.
 */
public class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant comes first, so a null action simply fails the comparison.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            Global.richiediPIN = 0;
        }
    }
}
