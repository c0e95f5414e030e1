/*
 * Shows wallpapers in a RecyclerView as cells with a Picasso-loaded image, a name, a like button
 * and a set-wallpaper button. Liking saves the item once per source into the favourites kept by
 * CacheManager. Setting a wallpaper runs SetWallpaperTask, which downloads the large image in the
 * background and applies it through WallpaperManager on a separate thread. The task reports
 * success or failure through AsyncResponse, whose handler goes back to the UI thread to hide the
 * cell's spinner and show a toast. For that last step the adapter's context must be an Activity.
 */
package entertainment.personal.ringtonebase.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import entertainment.personal.ringtonebase.CacheManager;
import entertainment.personal.ringtonebase.R;
import entertainment.personal.ringtonebase.UtilsFuc;
import entertainment.personal.ringtonebase.models.AdsWallpaperModel;
import entertainment.personal.ringtonebase.models.EWallpaper;
import entertainment.personal.ringtonebase.models.WallpaperModel;

import java.io.IOException;
import java.util.List;

public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.MyViewHolder> {
    private Context context;
    /**
     * Backing list stored by reference; getItemCount and binding read it directly.
     */
    private List<WallpaperModel> wallpaperModels;
    private WallpaperListener wallpaperListener;

    public WallpaperListener getWallpaperListener() {
        return wallpaperListener;
    }

    public void setWallpaperListener(WallpaperListener wallpaperListener) {
        this.wallpaperListener = wallpaperListener;
    }

    public WallpaperAdapter(Context context, List<WallpaperModel> wallpaperModels) {
        this.wallpaperModels = wallpaperModels;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(WallpaperAdapter.MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final WallpaperModel currentItem = wallpaperModels.get(position);
        currentItem.setType(EWallpaper.WALLAPPER);
        if (currentItem.getType() == EWallpaper.WALLAPPER) {
            final WallpaperViewHolder wallpaperViewHolder = (WallpaperViewHolder) holder;
            // fit() waits until the ImageView is measured and resizes the image to its bounds; the
            // placeholder shows while loading and the error drawable shows if the load fails.
            Picasso.with(context).load(currentItem.getNameSource()).placeholder(context.getResources().getDrawable(R.drawable.ic_picture_default))
                    .error(context.getResources().getDrawable(R.drawable.ic_error_image))
                    .fit().into(wallpaperViewHolder.imgWallpaper);
            wallpaperViewHolder.tvNameWallpaper.setText(currentItem.getName());
            wallpaperViewHolder.lnLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adds the wallpaper to the favourites once, told apart by its source.
                    CacheManager cacheManager = new CacheManager(context);
                    // The stored favourites are read fresh on each tap, so entries saved elsewhere
                    // count in the duplicate check.
                    List<WallpaperModel> favorites = cacheManager.getFavoriteWallpaper();
                    for (WallpaperModel favorite : favorites) {
                        if (favorite.getNameSource().equals(currentItem.getNameSource())) {
                            return;
                        }
                    }
                    favorites.add(currentItem);
                    cacheManager.setFavoriteWallpaper(favorites);
                }
            });
            wallpaperViewHolder.lnSetWallpaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Without a network the task is never started and only a toast is shown.
                        if (UtilsFuc.isNetworkConnected(context)) {
                            // The spinner also serves as a busy flag: a tap while it is visible
                            // starts no new task, so a cell runs at most one download at a time.
                            if (wallpaperViewHolder.prcWaitingSetWallpaper.getVisibility() == View.GONE) {
                                wallpaperViewHolder.prcWaitingSetWallpaper.setVisibility(View.VISIBLE);
                                SetWallpaperTask setWallpaperTask = new SetWallpaperTask();
                                setWallpaperTask.setAsyncResponse(new AsyncResponse() {
                                    @Override
                                    public void processFinish(final Boolean output) {
                                        ((Activity)context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                wallpaperViewHolder.prcWaitingSetWallpaper.setVisibility(View.GONE);
                                                if (output) {
                                                    Toast.makeText(context, R.string.set_wallpaper_success, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(context, R.string.set_wallpaper_failed, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }
                                });
                                // doInBackground reads only this first argument.
                                setWallpaperTask.execute(currentItem.getNameSource());
                            }
                        } else {
                            Toast.makeText(context, R.string.network_err, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // On every bind the spinner follows the model's isSetWallpaper flag, so a recycled
            // cell does not keep another item's spinner state.
            if (currentItem.isSetWallpaper()) {
                wallpaperViewHolder.prcWaitingSetWallpaper.setVisibility(View.VISIBLE);
            } else {
                wallpaperViewHolder.prcWaitingSetWallpaper.setVisibility(View.GONE);
            }
        }else {
            try {
                AdsWallpaperViewHolder adsWallpaperViewHolder = (AdsWallpaperViewHolder) holder;
                AdView adView = ((AdsWallpaperModel)currentItem).getAdView();
                LinearLayout parent = adsWallpaperViewHolder.adsContainer;
                if (parent.getChildCount()>0){
                    parent.removeAllViews();
                }
                if (parent.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }
                parent.addView(adView);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    @Override
    public int getItemCount() {
        return wallpaperModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        return EWallpaper.WALLAPPER.getValue();
    }

    @Override
    public WallpaperAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        if (viewType == EWallpaper.ADS.getValue()) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ads_cell, viewGroup, false);
            return new WallpaperAdapter.AdsWallpaperViewHolder(view);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wallpaper_cell, viewGroup, false);
            return new WallpaperAdapter.WallpaperViewHolder(view);
        }

    }

    public interface WallpaperListener {
        void setWallpaper(Bitmap bitmap, int position);
    }

    /**
     * Looks up each child view once when the holder is made.
     */
    public class WallpaperViewHolder extends WallpaperAdapter.MyViewHolder {
        private ImageView imgWallpaper;
        private TextView tvNameWallpaper;
        private LinearLayout lnLike;
        private LinearLayout lnSetWallpaper;
        private ProgressBar prcWaitingSetWallpaper;

        public WallpaperViewHolder(View itemView) {
            super(itemView);
            this.imgWallpaper = itemView.findViewById(R.id.imgWallpaper);
            this.tvNameWallpaper = itemView.findViewById(R.id.tvNameWallpaper);
            this.lnLike = itemView.findViewById(R.id.lnLike);
            this.lnSetWallpaper = itemView.findViewById(R.id.lnSetWallpaper);
            this.prcWaitingSetWallpaper = itemView.findViewById(R.id.prcWaitingSetWallpaper);
        }
    }

    public class AdsWallpaperViewHolder extends WallpaperAdapter.MyViewHolder {

        private LinearLayout adsContainer;

        public AdsWallpaperViewHolder(View itemView) {
            super(itemView);
            adsContainer = itemView.findViewById(R.id.adsContainer);
        }
    }

    /**
     * Receives true when the wallpaper was set, and false when the image could not be downloaded
     * or setBitmap failed.
     */
    public interface AsyncResponse {
        void processFinish(Boolean output);
    }

    /**
     * Takes an image source and produces the downloaded Bitmap, then reports the final outcome
     * through asyncResponse. asyncResponse must be set before execute.
     */
    public class SetWallpaperTask extends AsyncTask<String, Void, Bitmap> {
        private AsyncResponse asyncResponse;

        public AsyncResponse getAsyncResponse() {
            return asyncResponse;
        }

        public void setAsyncResponse(AsyncResponse asyncResponse) {
            this.asyncResponse = asyncResponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // Stays null when the download throws, and onPostExecute turns that into a failure
            // report.
            Bitmap bitmap = null;
            try {
                // load the large version of the image instead of the thumbnail
                String largeSource = strings[0].replace("300x168", "1440x900");
                // Picasso's get() loads synchronously, which is why it runs in doInBackground and
                // not on the UI thread; a source without the 300x168 text is fetched unchanged.
                bitmap = Picasso.with(context).load(largeSource).get();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(final Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A large image that could not be loaded leaves nothing to set.
            if (bitmap == null) {
                // On this path the callback runs on the UI thread, unlike the calls made from the
                // thread below.
                asyncResponse.processFinish(false);
                return;
            }
            // setBitmap does blocking work, so it runs on its own thread rather than on the UI
            // thread where onPostExecute runs; the callback is then invoked from that thread.
            final Thread threadSetWallpaper = new Thread() {
                @Override
                public void run() {
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(context.getApplicationContext());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        // Success is reported only after setBitmap returns without an IOException.
                        asyncResponse.processFinish(true);
                    } catch (IOException e) {
                        asyncResponse.processFinish(false);
                    }
                }
            };
            threadSetWallpaper.start();
        }
    }
}
