/*
 * Wraps one named private SharedPreferences file behind typed put, get and remove calls keyed by
 * string, and also reports the app's version name and the Android release. Every call looks the
 * file up again through the stored Context, and every write commits synchronously before
 * returning. The constructor also builds a full wake lock tagged with the context's class name.
 */
package br.com.solsaza.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

public class AppPreferences {
	
	private final Context context;
    private final String prefsName;
    /**
     * Null when the context yields no PowerManager.
     */
    private final WakeLock wakeLock;
 
	public AppPreferences(Context context, String prefsName) {
		super();
		this.context = context;
		this.prefsName = prefsName;
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		this.wakeLock = pm == null ? null : pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,context.getClass().getSimpleName());
	}
	
	public void removePreference(String key){
		SharedPreferences preferences = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.remove(key);
		// commit() blocks until the change is written to storage.
		editor.commit();
		
	}
	
	/**
	 * Reads versionName of this app's own package; NameNotFoundException from the package manager
	 * passes to the caller.
	 */
	public String getVersionName() throws NameNotFoundException {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
        return info.versionName;
	}
	
	public void putStringPreference(String key, String value){
		SharedPreferences preferences = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString(key, value);
		editor.commit();
	}
	
	public void putIntPreference(String key, int value){
		SharedPreferences preferences = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putInt(key, value);
		editor.commit();
	}
	
	/**
	 * The Boolean is unboxed for putBoolean, so it must not be null.
	 */
	public void putBooleanPreference(String key, Boolean value){
		SharedPreferences preferences = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean(key, value);
		editor.commit();
	}
	
	/**
	 * An absent key returns an empty string, indistinguishable from a stored empty string.
	 */
	public String getStringPreference(String key){
		SharedPreferences preferences = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        return preferences.getString(key, "");
	}
	
	/**
	 * Absent keys read as 0.
	 */
	public int getIntPreference(String key){
		SharedPreferences preferences = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        return preferences.getInt(key, 0);
	}
	
	/**
	 * Absent keys read as false.
	 */
	public Boolean getBooleanPreference(String key){
		SharedPreferences preferences = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        return preferences.getBoolean(key, false);
	}

	public String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

}
