/*
 * Robolectric tests for the more-apps list and the privacy policy screen. Each test builds an
 * activity with setup(), then waits for its loading sign to clear before it inspects the views: a
 * null progressDialog on one screen, a GONE progress holder on the other. The more-apps tests
 * cover the loaded list, store links, a toast when no activity can open a link, and a parser that
 * throws. The policy tests write a cache file into the app's files directory before they open the
 * screen, and show that a single empty tag makes the screen use all bundled strings.
 */
package com.garreza.gif.keyboard.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garreza.gif.keyboard.AppTest;
import com.garreza.gif.keyboard.apps.AppListParser;
import com.garreza.led.keyboard.themes.animated.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileWriter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MoreAppsAndPolicyTest extends AppTest {

    /** A list that can not be read. */
    @Implements(AppListParser.class)
    public static class BrokenListParser {
        @Implementation
        protected void loadApps(Context context) throws XmlPullParserException {
            throw new XmlPullParserException("broken list");
        }
    }

    private MoreAppsActivity openMoreApps() throws Exception {
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        // The list is filled only after loading ends, so a view read before this wait would still
        // be empty.
        waitFor(() -> activity.progressDialog == null);
        return activity;
    }

    @Test
    public void moreAppsListsKeyboardsAndOpensStoreLinks() throws Exception {
        MoreAppsActivity activity = openMoreApps();
        ListView list = activity.findViewById(R.id.keyboard_list_view);
        assertEquals(View.GONE, activity.findViewById(R.id.emptyListText).getVisibility());
        // The loaded list gives exactly two rows.
        assertEquals(2, list.getAdapter().getCount());
        // Lets the ListView lay out its rows so getChildAt(0) returns a view instead of null.
        idle(100);
        View row = list.getChildAt(0);
        assertEquals(activity.keyboardLoader.titles.get(0), ((TextView) row.findViewById(R.id.more_app_title)).getText().toString());
        // The icon is set some time after the title, so the test waits for it.
        waitFor(() -> ((ImageView) row.findViewById(R.id.more_app_icon)).getDrawable() != null);

        // The row view is the first child, but position 1 is passed, and the expected link is
        // playLinks.get(1): the activity picks the link by position, not by view.
        list.performItemClick(row, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(activity.keyboardLoader.playLinks.get(1), started.getDataString());

        // From here on, starting an activity that nothing resolves throws
        // ActivityNotFoundException, and the activity is expected to show a toast instead.
        shadowOf(app).checkActivities(true);
        list.performItemClick(row, 0, 0);
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    @Config(shadows = BrokenListParser.class, instrumentedPackages = "com.garreza.gif.keyboard.apps")
    public void brokenListShowsEmptyListText() throws Exception {
        MoreAppsActivity activity = openMoreApps();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyListText).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.keyboard_list_view).getVisibility());
    }

    private PrivacyPolicyActivity openPolicy() throws Exception {
        // Leaves the device with no active network, so the text must come from the cache file or
        // the bundled strings.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.progress_bar_holder).getVisibility() == View.GONE);
        return activity;
    }

    private static String text(PrivacyPolicyActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void policyFromCachedFileWithClickableLinks() throws Exception {
        // The file name and tag names must match what the activity reads, spelling included.
        try (FileWriter writer = new FileWriter(new File(app.getFilesDir(), "privacy_policy_online.xml"))) {
            writer.write("<policy><privacy_policy_tittle_text>Cached title</privacy_policy_tittle_text>"
                    + "<privacy_policy_link_text>https://example.com/cached</privacy_policy_link_text>"
                    + "<privacy_policy_body_text>Cached body</privacy_policy_body_text></policy>");
        }
        PrivacyPolicyActivity activity = openPolicy();
        assertEquals("Cached title", text(activity, R.id.pp_title_tv));
        assertEquals("Cached body", text(activity, R.id.pp_body_tv));
        TextView link = activity.findViewById(R.id.pp_link_tv);
        // The link text is shown as a URLSpan that carries the cached address.
        assertEquals("https://example.com/cached", ((android.text.Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class)[0].getURL());
    }

    @Test
    public void policyFromBundledStringsWithoutCacheOrWithEmptyTag() throws Exception {
        // No cache file exists yet, so the bundled title is shown.
        PrivacyPolicyActivity activity = openPolicy();
        assertEquals(app.getString(R.string.privacy_policy_tittle_text), text(activity, R.id.pp_title_tv));
        try (FileWriter writer = new FileWriter(new File(app.getFilesDir(), "privacy_policy_online.xml"))) {
            // The link tag is empty while the title and body are filled in.
            writer.write("<policy><privacy_policy_tittle_text>Cached title</privacy_policy_tittle_text>"
                    + "<privacy_policy_link_text/><privacy_policy_body_text>Cached body</privacy_policy_body_text></policy>");
        }
        activity = openPolicy();
        // The cached title and body are ignored too, so the empty tag rejects the whole file.
        assertEquals(app.getString(R.string.privacy_policy_tittle_text), text(activity, R.id.pp_title_tv));
        assertEquals(app.getString(R.string.privacy_policy_body_text), text(activity, R.id.pp_body_tv));
    }
}
