/*
 * Keeps app-wide data in the SharedPreferences file "DataACache.Shared", with an in-memory map
 * mirroring its string entries. LRModel objects are stored as Gson JSON under their class name,
 * and reads try memory first, then the file. Login state, user id and token all come from the
 * stored LoginModel. The primitive put overloads only stage edits in the shared editor, so they
 * reach the file on commit(), which putObjectModel and the removal methods also trigger.
 */
package com.r747223875.nfu.cache;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.im.IMManager;
import com.r747223875.nfu.model.HXUserModel;
import com.r747223875.nfu.model.LRModel;
import com.r747223875.nfu.model.LocationNoteModel;
import com.r747223875.nfu.model.LoginModel;
import com.r747223875.nfu.model.VersionModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 数据缓存
 * 分类：系统数据 （内存单例）
 */
public class DataACache {

    /**
     * Backing file; its one pending editor is shared by every write method below.
     */
    private final SharedACache fSharedACache;
    /**
     * JSON strings keyed like the file, holding what the constructor loaded and what the
     * object-model methods wrote.
     */
    private final Map<String, String> fMemoryACache;

    public static DataACache getInstance(){
        return DataACacheHelper.INSTANCE;
    }

    private static class DataACacheHelper{
        private static final DataACache INSTANCE = new DataACache();
    }

    /**
     * Preloads each key with a non-empty string value, so getObjectModel can usually answer from
     * memory.
     */
    DataACache() {
        fSharedACache = new SharedACache("DataACache.Shared");
        fMemoryACache = new HashMap<>();
        Map<String, ?> mMap = fSharedACache.getAll();
        Set<String> mKeySet = mMap.keySet();
        Iterator<String> mKeyIterator = mKeySet.iterator();
        String key;
        String value;
        while(mKeyIterator.hasNext()){
            key = mKeyIterator.next();
            value = fSharedACache.getString(key);
            if(!TextUtils.isEmpty(value))
                if(!fMemoryACache.containsKey(key))
                    fMemoryACache.put(key, value);
            LogCompat.i("DataACache " + key + " , " + value);
        }
    }

    /**
     * Gives "0" when logged out, otherwise the userId as text, e.g. userId 42 gives "42".
     */
    public String getId() {
        return isLogin() ? String.valueOf(getLoginModel().getUserId()) : "0";
    }

    /**
     * getLoginModel substitutes a new LoginModel when none is stored, so the result then rests on
     * that model's token and userId.
     */
    public boolean isLogin() {
        LoginModel mLoginModel = getLoginModel();
        return  mLoginModel != null
                && !TextUtils.isEmpty(mLoginModel.getToken())
                && !TextUtils.isEmpty(String.valueOf(mLoginModel.getUserId()));
    }

    public String getTokenString() {
        return isLogin() ? getLoginModel().getToken() : "";
    }

    /**
     * Only a live session is cleared: the LoginModel leaves both stores and the IM client logs
     * out. The return value tells whether there was a session.
     */
    public synchronized boolean logout(){
        boolean isLogin = isLogin();
        if(isLogin){
            clearObjectModelCache(LoginModel.class);//userId 和 Token
            IMManager.getInstance().logout();
        }
        return isLogin;
    }

    /**
     * Wipes memory and file; SharedACache.clear commits at once.
     */
    public void recycle() {
        fMemoryACache.clear();
        fSharedACache.clear();
    }

    /**
     * Uses the same class-name key as putObjectModel(model). The memory entry is dropped only
     * after the file removal commits.
     */
    public <T extends LRModel> DataACache clearObjectModelCache(Class<T> model){
        String key = model.getName();
        if(fSharedACache.remove(key).commit()){
            fMemoryACache.remove(key);
        }
        LogCompat.i("clearObjectModelCache Key: " + key);
        return this;
    }

    /**
     * Keys by runtime class, e.g. a LoginModel lands under "com.r747223875.nfu.model.LoginModel",
     * which getObjectModel(LoginModel.class) reads.
     */
    public <T extends LRModel> DataACache putObjectModel(T model){
        return putObjectModel(model.getClass().getName(), model);
    }

    /**
     * Memory is updated before the synchronous commit, whatever its result. A custom key is not
     * reachable through the class-based getters.
     */
    public <T extends LRModel> DataACache putObjectModel(String key, T model){
        String value = new Gson().toJson(model);
        fMemoryACache.put(key, value);
        fSharedACache.put(key, value).commit();

        LogCompat.i("putObjectModel: " + key + " >> " + value);
        return this;
    }

    /**
     * Returns null when neither store holds a non-empty value; an empty memory entry falls through
     * to the file.
     */
    public <T extends LRModel> T getObjectModel(Class<T> model){
        LogCompat.i("getObjectModel Key: " + model.getName());
        String value = fMemoryACache.get(model.getName());
        if(TextUtils.isEmpty(value)){
            value = fSharedACache.getString(model.getName());
        }

        return TextUtils.isEmpty(value) ? null : new Gson().fromJson(value, model);
    }

    /**
     * Never null: a fresh, unsaved LoginModel stands in when none is stored, and the three getters
     * below follow the same rule.
     */
    @NonNull
    public LoginModel getLoginModel() {
        LoginModel mLoginModel = getObjectModel(LoginModel.class);
        if(mLoginModel == null)
            mLoginModel = new LoginModel();
        return mLoginModel;
    }

    @NonNull
    public HXUserModel getHXUserModel() {
        HXUserModel mHXUserModel = getObjectModel(HXUserModel.class);
        if(mHXUserModel == null)
            mHXUserModel = new HXUserModel();
        return mHXUserModel;
    }

    @NonNull
    public VersionModel getVersionModel() {
        VersionModel mVersionModel = getObjectModel(VersionModel.class);
        if(mVersionModel == null)
            mVersionModel = new VersionModel();
        return mVersionModel;
    }

    @NonNull
    public LocationNoteModel getLocationNoteModel() {
        LocationNoteModel mLocationNoteModel = getObjectModel(LocationNoteModel.class);
        if(mLocationNoteModel == null)
            mLocationNoteModel = new LocationNoteModel();
        return mLocationNoteModel;
    }

    //===============put===============

    public DataACache putString(String key, String value){
        // Staged only: nothing reaches the file until commit(), and the memory map never holds
        // these values.
        fSharedACache.put(key, value);
        return this;
    }

    public DataACache putString(String key, boolean value){
        fSharedACache.put(key, value);
        return this;
    }

    public DataACache putString(String key, int value){
        fSharedACache.put(key, value);
        return this;
    }

    public DataACache putString(String key, float value){
        fSharedACache.put(key, value);
        return this;
    }

    public DataACache putString(String key, long value){
        fSharedACache.put(key, value);
        return this;
    }

    /**
     * Saves every staged write in one synchronous call.
     */
    public DataACache commit(){
        fSharedACache.commit();
        return this;
    }

    //===============get===============

    public String getString(String key){
        // Reads the file directly; missing keys give null here and false or 0 in the getters
        // below.
        return fSharedACache.getString(key);
    }

    public boolean getBoolean(String key){
        return fSharedACache.getBoolean(key);
    }

    public int getInt(String key){
        return fSharedACache.getInt(key);
    }

    public float getFloat(String key){
        return fSharedACache.getFloat(key);
    }

    public long getLong(String key){
        return fSharedACache.getLong(key);
    }

    //===============remove===============

    public DataACache removeObjectByKey(String key){
        // Same two-step removal as clearObjectModelCache, for entries stored under a custom key.
        if(fSharedACache.remove(key).commit()){
            fMemoryACache.remove(key);
        }
        return this;
    }

}
