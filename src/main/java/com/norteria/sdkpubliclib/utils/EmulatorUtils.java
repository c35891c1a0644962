/*
 * Checks device traits that emulators commonly show and returns the verdict as JSON text. The
 * traits are the build fingerprint, model, manufacturer and hardware name, plus the absence of a
 * light sensor. Each check that matches appends its own tag to the reason, so several tags can
 * appear together.
 */
package com.norteria.sdkpubliclib.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import org.json.JSONObject;

/**
 * 模拟器检测，结果为 JSON：{"isEmulator":bool,"reason":"..."}
 */
public class EmulatorUtils {

    public static String isEmulator(Context context) {
        StringBuilder reason = new StringBuilder();
        // String.valueOf guards against a null build field. Lowercasing makes the fingerprint and
        // hardware checks ignore case, while the model and manufacturer checks remain
        // case-sensitive.
        String fingerprint = String.valueOf(Build.FINGERPRINT).toLowerCase();
        if (fingerprint.startsWith("generic") || fingerprint.contains("vbox")) {
            reason.append("fingerprint;");
        }
        String model = String.valueOf(Build.MODEL);
        if (model.contains("google_sdk") || model.contains("Emulator") || model.contains("Android SDK built for")) {
            reason.append("model;");
        }
        if (String.valueOf(Build.MANUFACTURER).contains("Genymotion")) {
            reason.append("manufacturer;");
        }
        String hardware = String.valueOf(Build.HARDWARE).toLowerCase();
        if (hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox86")) {
            reason.append("hardware;");
        }
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing SensorManager counts the same as a device without a light sensor.
        if (sensorManager == null || sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) == null) {
            reason.append("no light sensor;");
        }
        JSONObject result = new JSONObject();
        try {
            // The verdict is true when any check matched; reason "hardware;no light sensor;" gives
            // isEmulator true.
            result.put("isEmulator", reason.length() > 0);
            result.put("reason", reason.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
