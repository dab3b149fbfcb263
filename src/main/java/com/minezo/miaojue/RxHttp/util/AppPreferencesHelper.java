/*
 * Wraps one private SharedPreferences file: the token and user id under fixed keys, strings and
 * ints under caller keys, and Java-serialized objects stored as Base64 text. Callers usually go
 * through the lazily built shared instance. Every write uses apply(), so the in-memory value
 * changes at once and the disk write happens in the background. Reads give an empty string or 0
 * for a missing key, so an absent value looks the same as a stored empty one.
 */
package com.minezo.miaojue.RxHttp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.minezo.miaojue.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AppPreferencesHelper implements IPreferencesHelper {
    public static final String PREF_NAME = "xj_pref";
    public static final String TOKEN = "token";
    public static final String USER_ID = "user_id";
    public static AppPreferencesHelper instance;
    private final SharedPreferences mPrefs;

    /**
     * Built on first call from the application context, so MyApplication must already exist; later
     * calls return the same object.
     */
    public static synchronized AppPreferencesHelper getInstance() {
        if (instance == null) {
            synchronized (AppPreferencesHelper.class) {
                if (instance == null) {
                    instance = new AppPreferencesHelper(MyApplication.getInstance().getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * A second instance made through this constructor reads and writes the same file as the shared
     * one.
     */
    public AppPreferencesHelper(Context context) {
        mPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void removeAll() {
        // Also wipes the token and the user id.
        mPrefs.edit().clear().apply();
    }

    public void remove(String key) {
        mPrefs.edit().remove(key).apply();
    }

    @Override
    public String getToken() {
        // Returns an empty string when no token was saved.
        return mPrefs.getString(TOKEN, "");
    }

    @Override
    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    @Override
    public String getString(String key) {
        return mPrefs.getString(key, "");
    }

    @Override
    public void putToken(String token) {
        LogUtil.d("save token");
        mPrefs.edit().putString(TOKEN, token).apply();
    }

    @Override
    public int getUserId() {
        // Returns 0 when no user id was saved.
        return mPrefs.getInt(USER_ID, 0);
    }

    @Override
    public void putUserId(int userId) {
        mPrefs.edit().putInt(USER_ID, userId).apply();
    }

    @Override
    public void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    @Override
    public int getInt(String key) {
        return mPrefs.getInt(key, 0);
    }


    //保存对象
    public void set(String key, Object obj) {
        // Serializes obj, Base64-encodes the bytes and stores the text under key. If writeObject
        // throws an IOException, for example because obj is not Serializable, nothing is written
        // and any old value under key stays.
        String base64 = "";
        ObjectOutputStream os = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {

            os = new ObjectOutputStream(baos);

            //writeObject 方法负责写入特定类的对象的状态，以便相应的 readObject 方法可以还原它
            os.writeObject(obj);
            byte[] bytes = baos.toByteArray();
            base64 = new String(Base64.encode(bytes, Base64.DEFAULT));

            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putString(key, base64);
            editor.apply();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //获取存储的对象
    public <T> T getObject(String key, Class<T> classX) {
        ObjectInputStream is = null;
        T object = null;

        // Returns null when the key is absent or reading fails. The stored text must be Base64
        // written by set. The cast to T is unchecked, so a wrong type only shows up where the
        // caller uses the result.
        if (mPrefs.contains(key)) {

            String base64 = mPrefs.getString(key, null);


            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);


            //从字节数组读取对象
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            try {
                is = new ObjectInputStream(bais);
                object = (T) is.readObject();
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    bais.close();
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return object;
    }
}
