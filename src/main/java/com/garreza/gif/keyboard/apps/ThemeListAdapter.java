/*
 * Adapter over the three parallel lists that AppListParser fills. The row count comes from titles.
 * Each row's title is set directly and its icon URI is handed to the shared image loader, which
 * sets the image later. getItem returns the row's store link rather than its title.
 */
package com.garreza.gif.keyboard.apps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garreza.led.keyboard.themes.animated.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * Rows of the More apps list: each keyboard's title and icon.
 */
public class ThemeListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * playLinks and iconLinks must be at least as long as titles, since positions up to
     * titles.size() - 1 index them.
     */
    private final List<String> titles;
    private final List<String> iconLinks;
    private final List<String> playLinks;
    /**
     * This is a process-wide singleton. It is initialised with default settings only if it is not
     * already set up, and AppTest destroys it after every test so the next adapter initialises it
     * again.
     */
    private final ImageLoader imageLoader = ImageLoader.getInstance();

    public ThemeListAdapter(Context context, List<String> titles, List<String> iconLinks, List<String> playLinks) {
        this.context = context;
        this.titles = titles;
        this.iconLinks = iconLinks;
        this.playLinks = playLinks;
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return playLinks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it changes if the lists are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Both the title and the icon are set again on every
        // call, so the row does not keep its earlier position's text.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_more_app, parent, false);
        ((TextView) row.findViewById(R.id.more_app_title)).setText(titles.get(position));
        // displayImage returns at once; the icon appears after the loader's background work
        // delivers it.
        imageLoader.displayImage(iconLinks.get(position), (ImageView) row.findViewById(R.id.more_app_icon));
        return row;
    }
}
