/*
 * Binds a list of NewWallpapersModel entries into more_item_cell rows and reports taps back to one
 * listener. For each row, onBindViewHolder finds a drawable whose name is the model's image
 * source, sets the name, a count line built from the size of the model's wallpaper list, and a
 * badge shown only when getNew is true. Each holder registers itself for click and long click on
 * its whole row and forwards the adapter position to the ClickListener set through
 * setOnItemClickListener.
 */
package entertainment.personal.ringtonebase.Adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import entertainment.personal.ringtonebase.R;
import entertainment.personal.ringtonebase.models.NewWallpapersModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class NewWallpaperAdapter extends RecyclerView.Adapter<NewWallpaperAdapter.NewWallpaperHolder> {

    /**
     * The list passed to the constructor is stored as is, not copied.
     */
    private List<NewWallpapersModel> newWallpapersModels;
    /**
     * Each adapter's own. Holder clicks call it without a null check, so it must be set before
     * items can be tapped.
     */
    private ClickListener clickListener;
    private Context context;


    public NewWallpaperAdapter(Context _context, List<NewWallpapersModel> _newWallpapersModelList) {
        newWallpapersModels = _newWallpapersModelList;
        context = _context;
    }

    @Override
    public int getItemCount() {
        return newWallpapersModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public NewWallpaperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_item_cell, parent, false);
        return new NewWallpaperHolder(v);
    }

    @Override
    public void onBindViewHolder(NewWallpaperHolder holder, int position) {
        NewWallpapersModel _newWallpapersModel = newWallpapersModels.get(position);
        String imgSource;
        try {
            imgSource = _newWallpapersModel.getImageSource();
            // getIdentifier returns 0 when no drawable bears that name in this package.
            int resID = context.getResources().getIdentifier(imgSource, "drawable", context.getPackageName());
            holder.imgNewItem.setImageResource(resID);
            holder.tvNameItem.setText(_newWallpapersModel.getName());
            // The list size fills the format argument of have_wallpaper_title, so a model holding
            // 12 wallpapers shows that string with 12 in it.
            holder.tvTitleItem.setText(context.getString(R.string.have_wallpaper_title, _newWallpapersModel.getWallpaperModels().size()));
            // Both branches set visibility because holders are reused: without the else, a row
            // recycled from a new item would keep showing the badge.
            if (_newWallpapersModel.getNew()) {
                holder.tvNewTitleItem.setText(R.string.new_title);
                holder.tvNewTitleItem.setVisibility(View.VISIBLE);
            } else {
                holder.tvNewTitleItem.setVisibility(View.GONE);
            }
        } catch (Resources.NotFoundException e) {
            // getString throws NotFoundException for a missing resource; here it is only logged,
            // leaving the row with whatever was set before the throw.
            e.printStackTrace();
        }
    }

    public class NewWallpaperHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private ImageView imgNewItem;
        private TextView tvNameItem, tvTitleItem,tvNewTitleItem;
        private View vBgColor, vClick;
        private LinearLayout lnItem;

        public NewWallpaperHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            this.imgNewItem = itemView.findViewById(R.id.imgNewItem);
            this.vBgColor = itemView.findViewById(R.id.vBgColor);
            this.tvNameItem = itemView.findViewById(R.id.tvNameItem);
            this.tvTitleItem = itemView.findViewById(R.id.tvTitleItem);
            this.tvNewTitleItem = itemView.findViewById(R.id.tvNewTitleItem);
            this.lnItem = itemView.findViewById(R.id.lnItem);
            this.vClick = itemView.findViewById(R.id.vClick);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being
            // removed, and the listener receives that value unchanged.
            clickListener.onItemClick(getAdapterPosition(), v);
        }

        @Override
        public boolean onLongClick(View v) {
            clickListener.onItemLongClick(getAdapterPosition(), v);
            // Returning true consumes the long press, so onClick does not also fire when the
            // finger lifts.
            return true;
        }
    }

    public interface ClickListener {
        void onItemClick(int position, View v);

        void onItemLongClick(int position, View v);
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Looks up a resource id by name, type and package; the lookup gives 0 when nothing matches,
     * and any exception is rethrown wrapped in a RuntimeException.
     */
    public int getResourseId(Context c, String name, String resourseType, String packageName) throws RuntimeException {
        try {
            return c.getResources().getIdentifier(name, resourseType, packageName);
        } catch (Exception e) {
            throw new RuntimeException("Error getting Resource ID.", e);
        }
    }

    /**
     * Opens fileName from the app's assets and decodes it into a Bitmap; an IOException from open
     * is only logged.
     */
    private Bitmap getBitmapFromAssets(String fileName) {
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return BitmapFactory.decodeStream(is);
    }
}
