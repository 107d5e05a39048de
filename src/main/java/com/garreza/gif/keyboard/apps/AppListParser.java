/*
 * Walks the XML resource event by event, collecting the title, icon resource id and link of each
 * app element into local lists. The public fields are replaced only after the whole document has
 * parsed. Because the three lists grow in step, index i of each describes the same app.
 */
package com.garreza.gif.keyboard.apps;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.garreza.led.keyboard.themes.animated.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads the developer's other keyboards from res/xml/more_apps.xml into three parallel lists.
 * Each app element needs a title, an icon (a drawable) and a store link.
 */
public class AppListParser {

    /**
     * All three are null until loadApps first returns without throwing.
     */
    public ArrayList<String> titles;
    public ArrayList<String> iconLinks;
    public ArrayList<String> playLinks;

    public AppListParser(Context context) {
    }

    public void loadApps(Context context) throws XmlPullParserException, IOException {
        ArrayList<String> newTitles = new ArrayList<>();
        ArrayList<String> newIcons = new ArrayList<>();
        ArrayList<String> newLinks = new ArrayList<>();
        XmlResourceParser parser = context.getResources().getXml(R.xml.more_apps);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("app")) {
                    String title = parser.getAttributeValue(null, "title");
                    // A missing attribute or one that is not a resource reference yields the
                    // default 0, which is rejected below as incomplete.
                    int icon = parser.getAttributeResourceValue(null, "icon", 0);
                    String link = parser.getAttributeValue(null, "link");
                    if (title == null || icon == 0 || link == null) {
                        // One incomplete entry aborts the whole load. The fields keep their
                        // earlier lists, because they are assigned only after the loop.
                        throw new XmlPullParserException("Incomplete app entry", parser, null);
                    }
                    newTitles.add(title);
                    newIcons.add("drawable://" + icon);
                    newLinks.add(link);
                }
            }
        } finally {
            // The finally block releases the parser even when an entry throws.
            parser.close();
        }
        titles = newTitles;
        iconLinks = newIcons;
        playLinks = newLinks;
    }
}
