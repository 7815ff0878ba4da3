/*
 * Guesses whether the app runs in an emulator through three independent static checks: build
 * strings, the hardware name and the presence of emulator device files. Each check returns true on
 * its first match, and callers decide how to combine them.
 */
package com.eldero.android.product.common;

import android.os.Build;

import java.io.File;

/**
 * Tells an emulator from a phone by what it reports of itself: build properties, hardware name
 * and the files an emulator image carries.
 */
public class EmulatorChecker {

    public static boolean isEmulatorByBuild() {
        // Any single matching prefix or substring is enough; brand and device count only when both
        // start with generic.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT) || Build.PRODUCT.startsWith("sdk");
    }

    public static boolean isEmulatorByHardware() {
        String hardware = Build.HARDWARE;
        return "goldfish".equals(hardware) || "ranchu".equals(hardware) || hardware.contains("vbox86");
    }

    public static boolean isEmulatorByFiles() {
        String[] files = {"/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so",
                "/sys/qemu_trace", "/system/bin/qemu-props"};
        // Stops at the first path that exists; the result is false only when none of them exist.
        for (String path : files) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
