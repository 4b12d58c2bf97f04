/*
 * Wraps one private SharedPreferences file. Reads go straight to the file, and writes are staged
 * in a single editor that is created on demand and dropped by commit(). Consecutive put and remove
 * calls form one batch that reaches the file only when commit() writes it synchronously; until
 * then the getters return the old values. put(Object) stores a Java-serialized object as Base64
 * text, which getObject turns back into an object. getInstance shares one instance on
 * "SingleInstance.Shared", and the no-argument constructor uses "SharedACache.Shared".
 */
package com.r747223875.nfu.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.r747223875.nfu.compat.AppCompat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * 数据缓存
 */
public class SharedACache {

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    public static SharedACache getInstance(){
        return SharedACacheHelper.INSTANCE;
    }

    private static class SharedACacheHelper{
        private static final SharedACache INSTANCE = new SharedACache("SingleInstance.Shared");
    }

    /**
     * Keeps one pending editor per instance until commit() resets it.
     */
    private void checkEdutorNotNull(){
        if(mEditor == null)
            mEditor = mSharedPreferences.edit();
    }

    public SharedACache() {
        this("SharedACache.Shared");
    }

    public SharedACache(String fileName) {
        mSharedPreferences = AppCompat.targerAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    //====================put====================

    public SharedACache put(String key, String value) {
        checkEdutorNotNull();
        mEditor.putString(key, value);
        return this;
    }

    public SharedACache put(String key, long value) {
        checkEdutorNotNull();
        mEditor.putLong(key, value);
        return this;
    }

    public SharedACache put(String key, int value) {
        checkEdutorNotNull();
        mEditor.putInt(key, value);
        return this;
    }

    public SharedACache put(String key, float value) {
        checkEdutorNotNull();
        mEditor.putFloat(key, value);
        return this;
    }

    public SharedACache put(String key, boolean value) {
        checkEdutorNotNull();
        mEditor.putBoolean(key, value);
        return this;
    }

    /**
     * A boxed Integer or other non-String object binds here rather than to put(int), because Java
     * prefers subtype matches to unboxing, so the value is stored serialized. If writeObject
     * fails, for example on a non-Serializable object, the error is printed, nothing is staged and
     * this is still returned.
     */
    public SharedACache put(String key, Object object) {
        checkEdutorNotNull();
        byte[] buffer;
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            oos.flush();
            buffer = baos.toByteArray();
            mEditor.putString(key, Base64.encodeToString(buffer, Base64.DEFAULT));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(oos != null)
                    oos.close();
                if(baos != null)
                    baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    //====================get====================

    public String getString(String key) {
        // A key stored under another type makes these getters throw ClassCastException.
        return mSharedPreferences.getString(key, null);
    }

    public long getLong(String key) {
        return mSharedPreferences.getLong(key, 0);
    }

    public int getInt(String key) {
        return mSharedPreferences.getInt(key, 0);
    }

    public float getFloat(String key) {
        return mSharedPreferences.getFloat(key, 0);
    }

    public boolean getBoolean(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    /**
     * Returns null for a missing key or when decoding fails. The unchecked cast means a wrong T
     * fails only where the caller uses the result.
     */
    public <T> T getObject(String key) {

        byte[] mObjectBuffer;
        Object mObject = null;
        ByteArrayInputStream bain = null;
        ObjectInputStream oin = null;
        if(contains(key)){
            // Only values written by put(Object) decode to an object here.
            mObjectBuffer = Base64.decode(mSharedPreferences.getString(key, null), Base64.DEFAULT);
            try {
                bain = new ByteArrayInputStream(mObjectBuffer);
                oin = new ObjectInputStream(bain);
                mObject = oin.readObject();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (oin != null)
                        oin.close();
                    if (bain != null)
                        bain.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return (T) mObject;
    }

    //====================other====================

    public Map<String, ?> getAll() {
        return mSharedPreferences.getAll();
    }

    public boolean contains(String key) {
        return mSharedPreferences.contains(key);
    }

    public SharedACache remove(String key) {
        checkEdutorNotNull();
        mEditor.remove(key);
        return this;
    }

    /**
     * Writes synchronously, returns whether the write succeeded, and drops the editor so the next
     * write starts a fresh batch.
     */
    public boolean commit() {
        checkEdutorNotNull();
        boolean commot = mEditor.commit();
        mEditor = null;
        return commot;
    }

    /**
     * SharedPreferences applies clear before the editor's other edits, so puts already staged
     * survive the wipe; the commit follows at once.
     */
    public void clear() {
        checkEdutorNotNull();
        mEditor.clear();
        commit();
    }

}
