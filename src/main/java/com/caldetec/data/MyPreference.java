/*
 * Wraps one libGDX Preferences store, opened by name in the constructor, and forwards typed reads,
 * writes, key checks, removal and flush to it.
 */
package com.caldetec.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * 封装preferences
 */

public class MyPreference
{
    Preferences preferences;

    public MyPreference(String filename)
    {
        // Gdx.app must already exist, because the store is obtained from it.
        preferences = Gdx.app.getPreferences(filename);
    }

    public int getInteger(String key)
    {
        // Without a default, libGDX returns 0 for a missing key; the boolean overload likewise
        // returns false.
        return preferences.getInteger(key);
    }

    public int getInteger(String key, int defaultValue)
    {
        return preferences.getInteger(key, defaultValue);
    }

    public void putInteger(String key, int value)
    {
        // Put methods only stage values; nothing reaches storage until flush is called.
        this.preferences.putInteger(key, value);
    }

    public boolean getBoolean(String key)
    {
        return preferences.getBoolean(key);
    }

    public boolean getBoolean(String key, boolean defaultValue)
    {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value)
    {
        this.preferences.putBoolean(key, value);
    }

    public void putLong(String key, long value)
    {
        this.preferences.putLong(key, value);
    }

    public long getLong(String key, long defaultValue)
    {
        return preferences.getLong(key, defaultValue);
    }

    public void putString(String key, String value)
    {
        this.preferences.putString(key, value);
    }
    public String getString(String key, String defaultValue)
    {
        return preferences.getString(key, defaultValue);
    }

    public String getString(String key)
    {
        return preferences.getString(key);
    }

    public void putFloat(String key, float value)
    {
        preferences.putFloat(key, value);
    }

    public float getFloat(String key, float defaultValue)
    {
        return preferences.getFloat(key, defaultValue);
    }

    public boolean containsKey(String key)
    {
        // True only when the key has been stored, whatever its type.
        if (preferences.contains(key))
        {
            return true;
        }
        return false;
    }

    public void remove(String key)
    {
        preferences.remove(key);
    }
    
    public void flush()
    {
        // Writes all staged puts and removals to storage.
        preferences.flush();
    }
}
