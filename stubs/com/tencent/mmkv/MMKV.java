/*
 * Loads the default store's file once, on the first defaultMMKV call, and serves decodeString from
 * memory; a missing or unreadable file starts an empty store, and initialize drops the cached
 * store so the next call reloads it.
 */
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Stand-in for MMKV (a native key-value store): the default store keeps its strings in a
 * properties file under <files>/mmkv, written on every change.
 */
public class MMKV {
    private static File rootDir;
    private static MMKV defaultKv;

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        try (FileInputStream in = new FileInputStream(file)) {
            values.load(in);
        } catch (IOException ignored) {
            // a new store
        }
    }

    public static String initialize(Context context) {
        rootDir = new File(context.getFilesDir(), "mmkv");
        rootDir.mkdirs();
        defaultKv = null;
        return rootDir.getAbsolutePath();
    }

    public static synchronized MMKV defaultMMKV() {
        if (rootDir == null) {
            throw new IllegalStateException("MMKV.initialize has not run");
        }
        if (defaultKv == null) {
            defaultKv = new MMKV(new File(rootDir, "mmkv.default"));
        }
        return defaultKv;
    }

    public synchronized boolean encode(String key, String value) {
        values.setProperty(key, value);
        try (FileOutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized String decodeString(String key) {
        return values.getProperty(key);
    }
}
