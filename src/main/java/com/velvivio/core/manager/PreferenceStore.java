package com.velvivio.core.manager;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.velvivio.core.CoreApplication;

/**
 * 键值数据存储
 * 通过put方法以JSON形式放入任意类型数据,get方法按传入的类型取出
 */
public class PreferenceStore {

    private static String TAG = "DBManager";

    private static PreferenceStore instance;

    private SharedPreferences preferences;

    private SharedPreferences.Editor editor;

    private Gson gson;

    public PreferenceStore() {
        gson = new Gson();
    }

    /**
     * Created lazily on the first call, which must come after CoreApplication holds a context. One
     * editor is made here and reused by every put; synchronized, so no thread takes a half-built store.
     */
    public static synchronized PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
            Logger.errorObject(TAG, "context:" + CoreApplication.getAppContext());
            instance.preferences = PreferenceManager.getDefaultSharedPreferences(CoreApplication.getAppContext());
            instance.editor = instance.preferences.edit();
        }
        return instance;
    }

    public <T> void put(String key, T t) {
        editor.putString(key, gson.toJson(t));
        // commit writes synchronously, so the value is stored by the time put returns.
        editor.commit();
    }

    public <T> T get(String key, Class<T> classType) {
        String result = preferences.getString(key, "");
        // A missing key reads back as "", which returns null instead of a parsed value.
        if (result.equals(""))
            return null;
        else
            return gson.fromJson(result, classType);
    }
}
