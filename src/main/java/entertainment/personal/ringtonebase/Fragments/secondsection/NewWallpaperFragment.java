/*
 * Lists groups of new wallpapers read from the bundled asset named test and opens a detail screen
 * for a tapped group. onViewCreated parses the asset into NewWallpapersModel objects and binds
 * them to a vertical RecyclerView. It also registers a click listener that starts
 * ViewDetailNewWallpapers with the group's wallpaper list and name as intent extras. The asset
 * must be a JSON object holding a newWallpapers array.
 */
package entertainment.personal.ringtonebase.Fragments.secondsection;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import entertainment.personal.ringtonebase.Adapter.NewWallpaperAdapter;
import entertainment.personal.ringtonebase.R;
import entertainment.personal.ringtonebase.ViewDetailNewWallpapers;
import entertainment.personal.ringtonebase.models.NewWallpapersModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewWallpaperFragment extends Fragment {

    private RecyclerView rcvNewWallpapers;
    private NewWallpaperAdapter adapter;
    private List<NewWallpapersModel> newWallpapersModels = new ArrayList<>();
    private static AdView adView;
    /**
     * Shared instance returned by newInstance; created on the first call and reused afterwards.
     */
    public static NewWallpaperFragment newWallpaperFragment = null;
    /**
     * Extra keys under which the click handler stores the group's wallpaper list and name;
     * whatever reads the intent must use the same keys.
     */
    public static String key_send_data = "Wallpapers";
    public static String key_send_name_data = "NameWallpapers";

    public static NewWallpaperFragment newInstance() {
        if (newWallpaperFragment == null) {
            newWallpaperFragment = new NewWallpaperFragment();
        }
        return newWallpaperFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rcvNewWallpapers = view.findViewById(R.id.rcvNewWallpapers);
        newWallpapersModels = parseData();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rcvNewWallpapers.setLayoutManager(layoutManager);
        adapter = new NewWallpaperAdapter(getActivity(), newWallpapersModels);
        rcvNewWallpapers.setAdapter(adapter);
        adapter.setOnItemClickListener(new NewWallpaperAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                try {
                    Intent intent = new Intent(getActivity(), ViewDetailNewWallpapers.class);
                    // The list is cast to Serializable so it can travel as an intent extra; any
                    // exception here, including from the cast, is caught and printed, and the user
                    // stays on this screen.
                    intent.putExtra(key_send_data, (Serializable) newWallpapersModels.get(position).getWallpaperModels());
                    intent.putExtra(key_send_name_data, newWallpapersModels.get(position).getName());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemLongClick(int position, View v) {

            }
        });
    }

    /**
     * Each element of the newWallpapers array is turned back into text and mapped by Gson, so the
     * JSON field names must match NewWallpapersModel. On a JSONException, for example a missing
     * array, the groups parsed before the error are kept; an empty array yields an empty list.
     */
    public List<NewWallpapersModel> parseData() {
        List<NewWallpapersModel> list = new ArrayList<>();
        Gson gson = new Gson();
        String data = loadJSONFromAsset();
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray array = jsonObject.getJSONArray("newWallpapers");
            for (int i = 0; i < array.length(); i++) {
                list.add(gson.fromJson(array.get(i).toString(), NewWallpapersModel.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Sizes the buffer from available() and fills it with one read call, then decodes the bytes as
     * UTF-8; returns null when an IOException occurs.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("test");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_wallpaper_fragment, container, false);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
