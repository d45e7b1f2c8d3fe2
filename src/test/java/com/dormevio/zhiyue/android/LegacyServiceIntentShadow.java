/*
 * Registered through the Robolectric shadows config, this shadow runs the stock service-intent
 * check only when the application targets LOLLIPOP or later. Apps with an older target can
 * therefore start implicit service intents in tests, as on a device.
 */
package com.dormevio.zhiyue.android;

import android.content.Intent;
import android.os.Build;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/** Real Android only warns about implicit service intents when targetSdk < 21; Robolectric always throws. */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class LegacyServiceIntentShadow extends ShadowContextImpl {
    @Override
    protected void validateServiceIntent(Intent service) {
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion
                >= Build.VERSION_CODES.LOLLIPOP) {
            super.validateServiceIntent(service);
        }
    }
}
