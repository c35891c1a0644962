/*
 * Sets the build properties, the network operator and a dialer in Robolectric's shadows to
 * phone-like values, then expects Util.isEmulator to answer false.
 */
package com.norteria.sdkpubliclib.utils;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** The emulator check: a phone on API 26 and later, whose legacy serial always reads "unknown", is a phone. */
@RunWith(RobolectricTestRunner.class)
public class UnionEmulatorCheckTest {

    @Test
    public void aPhoneWithAHiddenSerialIsNotAnEmulator() {
        Application app = RuntimeEnvironment.getApplication();
        // A release-keys user-build fingerprint, with model, maker, brand, device and product all
        // set to ordinary phone names.
        ShadowBuild.setFingerprint("acme/phone/phone:14/UP1A/1:user/release-keys");
        ShadowBuild.setModel("Phone X");
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setBrand("acme");
        ShadowBuild.setDevice("phone");
        ShadowBuild.setProduct("phone");
        // This is the serial that API 26 and later report to apps, so the test fails if "unknown"
        // alone marks a device as an emulator.
        ShadowBuild.setSerial("unknown");
        // A non-empty network operator name, as a phone with a carrier reports.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Carrier");
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.acme.dialer";
        dialer.activityInfo.name = "com.acme.dialer.Dial";
        // Registers a dialer that answers ACTION_DIAL for a tel: URI, so the package manager
        // reports an app that can place calls.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123456")), dialer);
        assertFalse(Util.isEmulator(app));
    }
}
