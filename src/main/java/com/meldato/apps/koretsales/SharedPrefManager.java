/*
 * Keeps all values as strings in one private preferences file named koretsales, behind a
 * process-wide singleton. getInstance creates the instance only on its first call, and the
 * constructor stores the Context in a static field, so every method uses that Context; calling the
 * public constructor directly replaces it for all callers. Each method reopens the same file, and
 * writes use apply, which returns before the data reaches disk. Reads return the empty string, or
 * the caller's default, when a key is absent.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {
    private static final String SHARED_PREF_NAME = "koretsales";
    private static final String KEY_ACCESS_TOKEN = "fcmtoken";

    private static Context context;

    private static SharedPrefManager mInstance;

    public SharedPrefManager(Context context) {
        SharedPrefManager.context = context;
    }

    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }
    /**
     * Saves the token under the fcmtoken key and always returns true, as saveSharedPreference
     * does.
     */
    public boolean storeToken(String token){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_ACCESS_TOKEN,token);
        editor.apply();
        return true;
    }
    public String getToken(){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_ACCESS_TOKEN,"");
    }
    public boolean saveSharedPreference(String key,String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key,value);
        editor.apply();
        return true;
    }
    /**
     * Returns the empty string for a missing key, so callers compare against values such as true
     * rather than checking for null.
     */
    public String getSharedPreference(String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        return sharedPreferences.getString(key,"");
    }
    public String getSharedPreference(String key,String def){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        return sharedPreferences.getString(key,def);
    }

    public void removeSharedPreference(String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }

}
