/*
 * Offers one shared instance for two kinds of local storage. The first is a private
 * SharedPreferences file named after this class, which init(Context) opens and clearAll empties.
 * The second is Java-serialized objects kept in private app files named by key. clearAll needs
 * init first, while readObject and saveObject use the Context passed to them.
 */
package com.galrolix.chessboard.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PreferenceHelper {

    private SharedPreferences mPref;
    private Context mContext;

    private static class PreferenceHelperHolder {
        public static PreferenceHelper INSTANCE = new PreferenceHelper();
    }
    public static PreferenceHelper getInstance() {
       return PreferenceHelperHolder.INSTANCE;
    }
    public void init(Context context) {
        mPref = context.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
        mContext = context;
    }

    public void clearAll() {
        SharedPreferences.Editor editor = mPref.edit();
        editor.clear();
        editor.apply();
    }
    /**
     * Returns null when the file is missing or cannot be deserialized, because every exception is
     * caught.
     */
    public Object readObject(Context context, String key) {
        Object obj = null;
        try (FileInputStream fis = context.openFileInput(key);
             ObjectInputStream ois = new ObjectInputStream(fis)) {
            obj = ois.readObject();
        } catch (Exception e ) {
        }
        return obj;
    }

    /**
     * Overwrites the file for key; obj must be Serializable, and any exception is swallowed
     * without being reported.
     */
    public void saveObject(Context context, Object obj, String key) {
        try {
            FileOutputStream fos = context.openFileOutput(key, Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
            oos.close();
            fos.close();
        } catch (Exception e) {
        }
    }
}
