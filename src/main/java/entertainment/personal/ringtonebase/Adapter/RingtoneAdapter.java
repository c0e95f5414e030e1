/*
 * Binds a list of ringtone items and ad items to a RecyclerView, choosing a ringtone cell or an ad
 * cell for each item from the item's type. getItemViewType hands the type's value to
 * onCreateViewHolder, which inflates the matching layout. onBindViewHolder then casts the holder
 * by the same type, so the two must agree for every position. Ringtone cells pass play and
 * set-ringtone taps to a RingtonePlayListener supplied by the owner, while the like button writes
 * straight to the favourites kept by CacheManager. Ad cells move the item's AdView into the cell's
 * container.
 */
package entertainment.personal.ringtonebase.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import entertainment.personal.ringtonebase.CacheManager;
import entertainment.personal.ringtonebase.R;
import entertainment.personal.ringtonebase.UtilsFuc;
import entertainment.personal.ringtonebase.models.AdsRingtoneModel;
import entertainment.personal.ringtonebase.models.ERingtone;
import entertainment.personal.ringtonebase.models.RingtoneModel;

import java.util.List;
import java.util.Random;

public class RingtoneAdapter extends RecyclerView.Adapter<RingtoneAdapter.MyViewHolder>{

    private Context context;
    /**
     * Backing list stored by reference; size and items are read from it on every call, so changes
     * to it only show after a RecyclerView notify call.
     */
    private List<RingtoneModel> ringtoneModels;
    /**
     * Receives play and set-ringtone taps; it must be set before a ringtone cell is tapped,
     * because the click handlers call it with no null check.
     */
    private RingtonePlayListener ringtonePlayListener;

    public RingtonePlayListener getRingtonePlayListener() {
        return ringtonePlayListener;
    }

    public void setRingtonePlayListener(RingtonePlayListener ringtonePlayListener) {
        this.ringtonePlayListener = ringtonePlayListener;
    }

    public RingtoneAdapter(Context context, List<RingtoneModel> ringtoneModels) {
        this.ringtoneModels = ringtoneModels;
        this.context = context;
    }

    /**
     * Shared base for both cell holders, so onCreateViewHolder can return either one under a
     * single type.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The API 21 requirement comes from Context.getDrawable, used below to swap the play and pause
     * icons.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(RingtoneAdapter.MyViewHolder holder, final int position) {

        // The item's type, not the holder's class, picks the branch; it matches the holder only
        // because getItemViewType reported the same type for this position.
        final RingtoneModel currentItem = ringtoneModels.get(position);
        if (currentItem.getType() == ERingtone.RINGTONE) {
            RingtoneViewHolder holderNew = (RingtoneViewHolder) holder;
            holderNew.tvNameRingtone.setText(currentItem.getName());
            holderNew.tvTimeRingtone.setText(UtilsFuc.handleTimeDuration(currentItem.getCurrentTimePlay(), currentItem.getTotalTime()));
            Random rand = new Random();


            // A new Random on each bind gives the play circle a fresh opaque colour every time the
            // cell is bound, so a cell scrolled back into view may change colour; red and blue
            // fall in 0 to 254 and green in 0 to 209, for example Color.argb(255, 10, 200, 40).
            int randomInt = Color.argb(255, rand.nextInt(255), rand.nextInt(210), rand.nextInt(255));

            Drawable drawable = context.getResources().getDrawable(R.drawable.bg_color_border);
            // SRC_IN keeps the outline and transparency of bg_color_border and replaces the colour
            // of its visible pixels with the random one.
            drawable.setColorFilter(randomInt, PorterDuff.Mode.SRC_IN);
            holderNew.lnPlayRingtone.setBackground(drawable);

            holderNew.lnBtnSetRingtone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ringtonePlayListener.setAction(currentItem);
                }
            });
            holderNew.lnBtnLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adds the ringtone to the favourites once, told apart by its source.
                    CacheManager cacheManager = new CacheManager(context);
                    // A new CacheManager reads the stored list on each tap, so the duplicate check
                    // also sees favourites saved from other screens.
                    List<RingtoneModel> favorites = cacheManager.getFavoriteRingtone();
                    for (RingtoneModel favorite : favorites) {
                        if (favorite.getNameSource().equals(currentItem.getNameSource())) {
                            return;
                        }
                    }
                    favorites.add(currentItem);
                    cacheManager.setFavoriteRingtone(favorites);
                }
            });
            holderNew.lnBgCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row and the circle start playback the same way; position is the index
                    // captured when this cell was bound.
                    ringtonePlayListener.playAudio(currentItem.getNameSource(), position);
                }
            });
            holderNew.lnPlayRingtone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ringtonePlayListener.playAudio(currentItem.getNameSource(), position);

                }
            });
            // None shows the play icon on the circle, Prepare swaps the circle for the loading
            // spinner, and Playing shows the pause icon.
            switch (currentItem.getStatePlayRingtone()) {
                case None:
                    holderNew.prcLoadAudio.setVisibility(View.GONE);
                    holderNew.vBgCircle.setVisibility(View.VISIBLE);
                    holderNew.ivIconControlAudio.setImageDrawable(context.getDrawable(R.drawable.ic_play_2));
                    break;
                case Prepare:
                    holderNew.prcLoadAudio.setVisibility(View.VISIBLE);
                    holderNew.vBgCircle.setVisibility(View.GONE);
                    holderNew.ivIconControlAudio.setImageDrawable(context.getDrawable(R.drawable.ic_play_2));
                    break;
                case Playing:
                    holderNew.prcLoadAudio.setVisibility(View.GONE);
                    holderNew.vBgCircle.setVisibility(View.VISIBLE);
                    holderNew.ivIconControlAudio.setImageDrawable(context.getDrawable(R.drawable.ic_pause));
                    break;
            }
        } else {
            // Any exception here, such as the item not being an AdsRingtoneModel, is printed and
            // the rest of the ad binding is skipped.
            try {
                AdsRingtoneViewHolder holderNew = (AdsRingtoneViewHolder) holder;
                AdView adView = ((AdsRingtoneModel) currentItem).getAdView();
                ViewGroup parent = holderNew.adsContainer;
                // Emptying the recycled container first keeps an earlier ad from staying beside
                // the new one.
                if (parent.getChildCount() > 0) {
                    parent.removeAllViews();
                }
                // detach the ad from a previous container before reusing it
                if (adView != null && adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }
                // A view can have only one parent, so addView would throw if the detach above were
                // skipped; a null AdView leaves the container empty.
                if (adView != null) {
                    parent.addView(adView);
                }
            }  catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returns the enum's numeric value, which onCreateViewHolder compares against
        // ERingtone.ADS.
        return ringtoneModels.get(position).getType().getValue();
    }

    @Override
    public RingtoneAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // Only the ADS value gets the ad layout; every other value falls through to the ringtone
        // cell.
        if (viewType == ERingtone.ADS.getValue()) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ads_cell, viewGroup, false);
            return new RingtoneAdapter.AdsRingtoneViewHolder(view);
        }
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.music_player_cell, viewGroup, false);
        return new RingtoneAdapter.RingtoneViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return ringtoneModels.size();
    }

    /**
     * Implemented by the adapter's owner: playAudio gets the item's source and list index, and
     * setAction gets the whole model.
     */
    public interface RingtonePlayListener {
        void playAudio(String source, int position);
        void setAction(RingtoneModel ringtoneModel);
    }

    /**
     * Looks up each child view once when the holder is made, so binding only sets values and
     * listeners.
     */
    public class RingtoneViewHolder extends RingtoneAdapter.MyViewHolder {
        private TextView tvNameRingtone;
        private TextView tvTimeRingtone;
        private LinearLayout lnBtnLike;
        private LinearLayout lnBtnSetRingtone;
        private RelativeLayout lnPlayRingtone;
        private View vBgCircle;
        private ProgressBar prcLoadAudio;
        private ImageView ivIconControlAudio;
        private LinearLayout lnBgCell;

        public RingtoneViewHolder(View itemView) {
            super(itemView);
            this.tvNameRingtone = itemView.findViewById(R.id.tvNameRingtone);
            this.tvTimeRingtone = itemView.findViewById(R.id.tvTimeRingtone);
            this.lnBtnLike = itemView.findViewById(R.id.lnBtnLike);
            this.lnBtnSetRingtone = itemView.findViewById(R.id.lnBtnSetRingtone);
            this.lnPlayRingtone = itemView.findViewById(R.id.lnPlayRingtone);
            this.vBgCircle = itemView.findViewById(R.id.vBgCircle);
            this.prcLoadAudio = itemView.findViewById(R.id.prcLoadAudio);
            this.ivIconControlAudio = itemView.findViewById(R.id.ivIconControlAudio);
            this.lnBgCell = itemView.findViewById(R.id.lnBgCell);

        }
    }

    /**
     * Holds the container that receives the AdView on each bind.
     */
    public class AdsRingtoneViewHolder extends RingtoneAdapter.MyViewHolder {
        private LinearLayout adsContainer;

        public AdsRingtoneViewHolder(View itemView) {
            super(itemView);
            this.adsContainer = itemView.findViewById(R.id.adsContainer);
        }
    }
}
