/*
 * Persists the favorite wallpaper and ringtone lists as Gson JSON strings in the private
 * SharedPreferences file named by cache, one key per list. Each setter serializes and replaces the
 * whole stored list through set; each getter parses the stored string back into a new list.
 */
package entertainment.personal.ringtonebase;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import entertainment.personal.ringtonebase.models.RingtoneModel;
import entertainment.personal.ringtonebase.models.WallpaperModel;

import java.util.List;

public class CacheManager {
    public static String cache = "cache";
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    private CacheManager cacheManager;
    private Context context;
    public static String key_favorite_wallpaper = "key_favorite_wallpaper";
    public static String key_favorite_ringtone = "key_favorite_ringtone";

    public CacheManager(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(cache, Context.MODE_PRIVATE);
        // One editor is made here and reused by every call to set.
        editor = sharedPreferences.edit();
    }

    /**
     * Returns a CacheManager held by this object, created on the first call with the same context;
     * separate CacheManager objects each keep their own.
     */
    public CacheManager getInstance() {
        if (this.cacheManager == null) {
            this.cacheManager = new CacheManager(this.context);
        }
        return this.cacheManager;
    }

    public void setFavoriteWallpaper(List<WallpaperModel> wallpaperModels) {
        Gson gson = new Gson();
        String jsonString = gson.toJson(wallpaperModels);
        set(key_favorite_wallpaper, jsonString);
    }

    public List<WallpaperModel> getFavoriteWallpaper() {
        Gson gson = new Gson();
        // With nothing stored yet, Gson parses "[]" into an empty list.
        String response = sharedPreferences.getString(key_favorite_wallpaper, "[]");
        return gson.fromJson(response, new TypeToken<List<WallpaperModel>>() {
        }.getType());
    }

    public void setFavoriteRingtone(List<RingtoneModel> ringtoneModels) {
        Gson gson = new Gson();
        String jsonString = gson.toJson(ringtoneModels);
        set(key_favorite_ringtone, jsonString);
    }

    public List<RingtoneModel> getFavoriteRingtone() {
        Gson gson = new Gson();
        String response = sharedPreferences.getString(key_favorite_ringtone, "[]");
        return gson.fromJson(response, new TypeToken<List<RingtoneModel>>() {
        }.getType());
    }

    public void set(String key, String value) {
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, so the value is stored when set
        // returns; its boolean result is not checked.
        editor.commit();
    }


}
