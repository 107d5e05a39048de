/*
 * Serves a fixed list of six keyboard theme thumbnails to a RecyclerView, with a check mark on the
 * selected row. Each row loads the drawable named "keyboard" plus its 1-based position through
 * Universal Image Loader, with memory and disk caching turned off. setSelection moves the check
 * mark and rebinds all rows. Row clicks go to an OnItemClickListener with the adapter position.
 */
package com.garreza.gif.keyboard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.garreza.led.keyboard.themes.animated.R;

public class ThemeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Universal Image Loader URI prefix for app drawables, followed by a numeric resource id.
     */
    private final static String THEME_DIR = "drawable://";
    private static OnItemClickListener clickListener;
    private boolean showChecks;
    private Context context;
    private ImageLoader imageLoader;
    private RequestOptions imageSettings;
    private int selectedPosition;
    private DisplayImageOptions displayOptions;

    public ThemeListAdapter(Context context, OnItemClickListener clickListener, boolean showCheck) {
        this.context = context;
        this.clickListener = clickListener;
        this.showChecks = showCheck;

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.context).build();

        DisplayImageOptions.Builder displayOptionBuilder = new DisplayImageOptions.Builder();
        displayOptionBuilder.cacheInMemory(false);
        displayOptionBuilder.cacheOnDisk(false);
        displayOptionBuilder.considerExifParams(true);
        displayOptions = displayOptionBuilder.build();

        // displayImage needs the shared ImageLoader singleton to be initialised, so init runs
        // before the instance is fetched.
        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();
        imageSettings = new RequestOptions();
        imageSettings.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        imageSettings.skipMemoryCache(false);
    }

    @Override
    public long getItemId(int position) {
        // Delegates to the default, which is RecyclerView.NO_ID, so the rows carry no stable ids.
        return super.getItemId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_list, parent, false);
        return new ThemeViewHolder(itemView);
    }

    /**
     * Example: with row 2 checked, setSelection(4, true) moves the check mark to row 4. Rebinding
     * every row clears the old check on row 2. Passing false hides all check marks.
     */
    public void setSelection(int position, boolean showChecks) {
        selectedPosition = position;
        this.showChecks = showChecks;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeViewHolder themeHolder = (ThemeViewHolder) holder;
        imageLoader.displayImage(THEME_DIR + context.getResources().getIdentifier("keyboard" + (position + 1), "drawable", context.getPackageName()), themeHolder.thumbnail, displayOptions);

        // A row is checked only when it is the selected position and check marks are switched on.
        if (position == selectedPosition && showChecks)
            themeHolder.checkbox.setImageResource(R.drawable.keyboard_item_checked);
        else
            themeHolder.checkbox.setImageResource(R.drawable.keyboard_item_unchecked);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at six, matching the drawables keyboard1 to keyboard6 that
        // onBindViewHolder loads.
        return 6;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView checkbox;
        ImageView thumbnail;

        ThemeViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.keyboard_image);
            checkbox = view.findViewById(R.id.keyboard_image_checkbox);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be NO_POSITION (-1) while a layout update is pending, and
            // that value is passed on unchanged.
            clickListener.onItemClick(view, getAdapterPosition());
        }

    }
}
