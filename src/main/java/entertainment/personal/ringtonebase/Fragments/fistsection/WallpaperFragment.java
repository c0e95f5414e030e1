/*
 * Shows a vertical list of wallpapers, puts a banner ad in its ln_banner_ads container, and
 * applies a tapped wallpaper to the device. onViewCreated finds the views, attaches the banner,
 * then fills the list from a list set beforehand or from the bundled WallpaperDefault asset. The
 * adapter hands a chosen bitmap back through a listener. The listener marks that row busy, starts
 * an interstitial ad, and sets the wallpaper on a background thread, then clears the flag on the
 * UI thread. addAds and loadData rely on the views found in onViewCreated.
 */
package entertainment.personal.ringtonebase.Fragments.fistsection;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import entertainment.personal.ringtonebase.Adapter.WallpaperAdapter;
import entertainment.personal.ringtonebase.R;
import entertainment.personal.ringtonebase.UtilsFuc;
import entertainment.personal.ringtonebase.models.EWallpaper;
import entertainment.personal.ringtonebase.models.WallpaperModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class WallpaperFragment extends Fragment {
    /**
     * Shared instance handed out by the no-argument newInstance; the list overload never stores
     * into it.
     */
    public static WallpaperFragment wallpaperFragment = null;
    private RecyclerView rvWallpaper;
    private WallpaperAdapter wallpaperAdapter;
    /**
     * Static, so it is shared by every instance and stays true once any instance has loaded its
     * list.
     */
    private static boolean isDataLoaded = false;
    /**
     * Rows given to the adapter; positions reported by the adapter index straight into this same
     * list when the busy flag is toggled.
     */
    private List<WallpaperModel> defaultList;
    private Gson gson = new Gson();
    private LinearLayout ln_banner_ads;
    private AdView adView;
    private int numberRowAddAds = 4;
    private InterstitialAd interstitialAd;


    /**
     * Creates the fragment on the first call and returns that same object on every later call.
     */
    public static WallpaperFragment newInstance() {
        if (wallpaperFragment == null) {
            wallpaperFragment = new WallpaperFragment();
        }
        return wallpaperFragment;
    }

    /**
     * Builds a new fragment on each call with its list preset, so loadData uses that list and
     * skips the asset read.
     */
    public static WallpaperFragment newInstance(List<WallpaperModel> wallpaperList) {
        WallpaperFragment wallpaperFragment = new WallpaperFragment();
        wallpaperFragment.setDefaultList(wallpaperList);
        return wallpaperFragment;
    }

    public List<WallpaperModel> getDefaultList() {
        return defaultList;
    }

    public void setDefaultList(List<WallpaperModel> defaultList) {
        this.defaultList = defaultList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvWallpaper = view.findViewById(R.id.rvWallpaper);
        ln_banner_ads = view.findViewById(R.id.ln_banner_ads);
        addAds();
        loadData();
    }

    /**
     * Keeps a single AdView per fragment; it is created and its ad requested only on the first
     * online call, and later calls reuse it. Online, the container is emptied and the view
     * re-added. Offline, the container is emptied and the view detached. Any exception is printed
     * and swallowed.
     */
    public void addAds() {
        try {
            if (!UtilsFuc.isNetworkConnected(getContext())) {
                if (ln_banner_ads.getChildCount() > 0) {
                    ln_banner_ads.removeAllViews();
                }
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }
            } else {
                if (adView == null) {
                    adView = new AdView(getActivity());
                    adView.setAdUnitId(this.getString(R.string.id_ads_banner_ringtone_popular));
                    adView.setAdSize(AdSize.SMART_BANNER);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                }
                if (ln_banner_ads.getChildCount() > 0) {
                    ln_banner_ads.removeAllViews();
                }
                // A View can have only one parent, so it is detached from any earlier container,
                // such as one from a previous view of this fragment, before addView, which would
                // otherwise throw.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }
                ln_banner_ads.addView(adView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after rvWallpaper is found in onViewCreated. The asset is read only when no list is
     * set, so a later call rebuilds the adapter on the list already held.
     */
    public void loadData() {
        if (defaultList == null) {
            defaultList = getListWallpaperFromAsset();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvWallpaper.setLayoutManager(layoutManager);
        wallpaperAdapter = new WallpaperAdapter(getActivity(), defaultList);
        wallpaperAdapter.setWallpaperListener(new WallpaperAdapter.WallpaperListener() {
            @Override
            public void setWallpaper(final Bitmap bitmap, final int position) {
                showAdsFull();
                final Activity activity = getActivity();
                final WallpaperManager wpm = WallpaperManager.getInstance(activity);
                // Marks the row busy before the slow call so the adapter can redraw it; both the
                // success and the failure branch below clear the flag again.
                defaultList.get(position).setSetWallpaper(true);
                wallpaperAdapter.notifyItemChanged(position);
                // WallpaperManager.setBitmap can block, so it runs off the main thread. Results
                // are posted back with runOnUiThread because views and toasts need the UI thread,
                // to the activity taken before the call, which stays set if the fragment detaches.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            wpm.setBitmap(bitmap);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    defaultList.get(position).setSetWallpaper(false);
                                    wallpaperAdapter.notifyItemChanged(position);
                                    Toast.makeText(activity, R.string.set_wallpaper_success, Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Toasts must be shown from the UI thread
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    defaultList.get(position).setSetWallpaper(false);
                                    wallpaperAdapter.notifyItemChanged(position);
                                    Toast.makeText(activity, R.string.set_wallpaper_failed, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                };
                thread.start();
            }
        });
        rvWallpaper.setAdapter(wallpaperAdapter);
        isDataLoaded = true;
    }

    /**
     * Reads the WallpaperDefault asset one text line at a time, parsing each line with Gson into a
     * WallpaperModel tagged EWallpaper.WALLAPPER. It replaces defaultList with the new list as
     * well as returning it. An IOException ends the loop and keeps what was read, so a failure
     * while reading the third line returns two models.
     */
    public List<WallpaperModel> getListWallpaperFromAsset() {
        defaultList = new ArrayList<>();
        BufferedReader reader = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                InputStream is = getActivity().getAssets().open("WallpaperDefault");
                reader = new BufferedReader(
                        new InputStreamReader(is));
            }
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                WallpaperModel wallpaperModel = gson.fromJson(mLine, WallpaperModel.class);
                wallpaperModel.setType(EWallpaper.WALLAPPER);
                defaultList.add(wallpaperModel);
            }
        } catch (IOException e) {
        } finally {
            // The reader is closed in finally so the asset stream is released whether parsing
            // finished or stopped early; a close error is ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return defaultList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fragment_wallpaper, container, false);
    }

    /**
     * Creates a fresh interstitial on each call and passes it to UtilsFuc.randomAds with a
     * listener that shows the ad as soon as it has loaded.
     */
    private void showAdsFull() {
        interstitialAd = new InterstitialAd(getActivity());
        UtilsFuc.randomAds(getContext(), interstitialAd, new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }
        });
    }
}
