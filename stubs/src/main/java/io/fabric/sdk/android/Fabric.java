// Stand-in for the Fabric crash-reporting SDK's entry point: with() accepts the kits and starts
// nothing; no report leaves the device.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
