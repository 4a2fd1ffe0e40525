package com.quanodex.convert;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * Facts about the device: its language, and whether it is an emulator build, which turns on the
 * restricted mode of the list.
 */
public class DeviceInfo {

    public final String language;
    public final boolean suspicious;

    private DeviceInfo() {
        language = Locale.getDefault().getLanguage();
        suspicious = Build.FINGERPRINT.startsWith("generic");
    }

    public static DeviceInfo getInstance(Context context) {
        return new DeviceInfo();
    }
}
