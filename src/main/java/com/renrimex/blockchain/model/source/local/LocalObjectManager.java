/*
 * Stores values in the app's default SharedPreferences as JSON text made by the shared Gson
 * instance, under a key the caller chooses. save and get handle one object per key. saveList
 * writes a JSON array whose elements are each item's JSON held as a string, and getList reads that
 * format back, so a key written by saveList is read with getList. Each method looks up the
 * preferences through DataSourceManager's application on every call.
 */
package com.renrimex.blockchain.model.source.local;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.renrimex.blockchain.model.source.DataSourceManager;
import com.renrimex.common.arch.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LocalObjectManager {

  public static void save(String key, Object obj) {
    String jsonStr = GsonUtil.gson().toJson(obj);
    SharedPreferences sp = PreferenceManager
        .getDefaultSharedPreferences(DataSourceManager.getsApplication());
    SharedPreferences.Editor edit = sp.edit();
    edit.putString(key, jsonStr);
    edit.commit();
    edit.apply();

  }

  /**
   * A missing key reads as an empty string, which Gson turns into null. Parse errors are
   * swallowed, so the caller gets null both when nothing is stored and when the stored text does
   * not fit tClass.
   */
  public static <T> T get(String key, Class<T> tClass) {
    T target = null;
    String jsonStr = PreferenceManager
        .getDefaultSharedPreferences(DataSourceManager.getsApplication()).getString(key, "");
    try {
      target = GsonUtil.gson().fromJson(jsonStr, tClass);
    } catch (Exception ignored) {
    }
    return target;
  }

  /**
   * A null list writes nothing, so any value already stored under the key stays as it was.
   */
  public static void saveList(String key, List list) {
    if (list != null) {
      JSONArray jsonArray = new JSONArray();
      for (Object obj : list) {
        // Each item is serialized on its own and put into the array as a string, so the stored
        // text is an array of quoted JSON strings rather than an array of objects.
        String json = GsonUtil.gson().toJson(obj);
        jsonArray.put(json);
      }
      SharedPreferences sp = PreferenceManager
          .getDefaultSharedPreferences(DataSourceManager.getsApplication());
      SharedPreferences.Editor edit = sp.edit();
      edit.putString(key, jsonArray.toString());
      edit.commit();
      edit.apply();
    }
  }

  public static <T> List<T> getList(String key, Class<T> tClass) {
    String jsonStr = PreferenceManager
        .getDefaultSharedPreferences(DataSourceManager.getsApplication()).getString(key, "");
    List<T> result = new ArrayList<>();
    // An absent key gives an empty list, never null. A JSONException stops the loop and returns
    // the items parsed before it, so an unreadable array gives an empty list.
    if (!TextUtils.isEmpty(jsonStr)) {
      try {
        JSONArray jsonArray = new JSONArray(jsonStr);
        for (int i = 0; i < jsonArray.length(); i++) {
          String json = jsonArray.getString(i);
          result.add(GsonUtil.gson().fromJson(json, tClass));
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  public static void clear(String key) {
    SharedPreferences sp = PreferenceManager
        .getDefaultSharedPreferences(DataSourceManager.getsApplication());
    SharedPreferences.Editor edit = sp.edit();
    edit.remove(key);
    edit.apply();
  }
}
