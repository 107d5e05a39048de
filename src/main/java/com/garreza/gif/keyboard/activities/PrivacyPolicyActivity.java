/*
 * Shows a privacy policy built from three texts: a title, a link and a body. On create a
 * FetchPolicyTask starts, and its onPreExecute runs on the UI thread: it shows the spinner and
 * records network availability and whether a cached XML copy exists. The background step downloads
 * the XML into internal storage when online, then parses the cached file into titleText, linkText
 * and bodyText, fields shared with the UI thread. onPostExecute renders those fields with
 * showPolicy, or the string-resource policy when any is null or neither file nor network was
 * available.
 */
package com.garreza.gif.keyboard.activities;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.led.keyboard.themes.animated.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class PrivacyPolicyActivity extends Activity {

    // Text views
    private TextView titleView;
    private TextView bodyView;
    private TextView linkView;

    // Loading indicator holder
    private RelativeLayout progressHolder;

    // Loading indicator
    private ProgressBar progressBar;

    // Text to show on activity
    private String bodyText;
    /**
     * titleText, linkText and bodyText are written only by the background parse and read in
     * onPostExecute; any one left null switches the screen to the bundled policy.
     */
    private String titleText;
    private String linkText;

    /**
     * Serves both as the last path segment of the download address and as the cache file name
     * inside getFilesDir(), so download and parse meet at the same file.
     */
    private String policyFileName = "privacy_policy_online.xml";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        titleView = findViewById(R.id.pp_title_tv);
        bodyView = findViewById(R.id.pp_body_tv);
        linkView = findViewById(R.id.pp_link_tv);
        progressHolder = findViewById(R.id.progress_bar_holder);
        progressBar = findViewById(R.id.progress_bar);

        // Fetch text from file (from net or from local storage)
        new FetchPolicyTask().execute();

    }

    /**
     * Checks if internet is available
     * @return true/false
     */
    private boolean isNetworkAvailable() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager or no active network counts as offline, which sends the task
        // straight to the cache.
        NetworkInfo networkInfo = cm != null ? cm.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Shows default policy (from string resources)
     */
    private void showDefaultPolicy() {
        String title = getString(R.string.privacy_policy_tittle_text);
        String link = getString(R.string.privacy_policy_link_text);
        String body = getString(R.string.privacy_policy_body_text);
        showPolicy(title, link, body);
    }

    /**
     * Shows and hides loading indicator
     *
     * @param visible - show/hide
     */
    private void setProgressVisible(boolean visible) {

        if (visible) {
            progressHolder.setVisibility(View.VISIBLE);
        } else {
            progressHolder.setVisibility(View.GONE);
        }
    }

    private boolean hasCachedPolicyFile() {

        boolean fileExists = false;

        // Looks in the app's internal files directory, where the download is written; it is called
        // on the UI thread before the task and again on the worker before parsing, when a fresh
        // download may have just created the file.
        File tempFile = new File(getFilesDir(), policyFileName);

        if (tempFile.exists()) {
            fileExists = true;
        }


        return fileExists;
    }

    /**
     * Shows policy (from local-storage or from net)
     *
     * @param title - policy title
     * @param link  - policy link
     * @param body  - policy body
     */
    private void showPolicy(String title, String link, String body) {

        Log.v("PRIVACY_POLICY_TAG", title + "\n" + link + "\n" + body);

        // Set text labels
        titleView.setText(title);

        // The flag-taking Html.fromHtml exists from Android N on, and older releases use the
        // one-argument form; both branches overwrite the plain title set just above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            titleView.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_COMPACT));
            linkView.setText(Html.fromHtml(link, Html.FROM_HTML_MODE_COMPACT));
            bodyView.setText(Html.fromHtml(body, Html.FROM_HTML_MODE_COMPACT));
        } else {
            titleView.setText(Html.fromHtml(title));
            linkView.setText(Html.fromHtml(link));
            bodyView.setText(Html.fromHtml(body));
        }

        // Turns bare web addresses in the link and body into clickable spans.
        Linkify.addLinks(linkView, Linkify.WEB_URLS);
        Linkify.addLinks(bodyView, Linkify.WEB_URLS);

        // Without LinkMovementMethod the link spans are drawn, but tapping them does nothing.
        linkView.setMovementMethod(LinkMovementMethod.getInstance());
        bodyView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Async task for fetching text from file on net or from local storage
     */
    class FetchPolicyTask extends AsyncTask<Void, Void, String> {

        // Streams for reading from net
        InputStream input = null;
        /**
         * input is also closed in parseCachedFile's finally block, so both methods share this
         * field.
         */
        OutputStream output = null;
        private boolean fileExists = false;
        private boolean hasNetwork = false;

        HttpURLConnection conn = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Show loading indicator
            setProgressVisible(true);

            // Both flags are taken on the UI thread before doInBackground runs, so fileExists
            // reflects the cache before any download, and onPostExecute uses that earlier value.
            hasNetwork = isNetworkAvailable();
            fileExists = hasCachedPolicyFile();

            Log.v("PRIVACY_POLICY_TAG", "onPreExecute file exists: " + hasCachedPolicyFile());
        }

        @Override
        protected String doInBackground(Void... params) {
            Log.v("PRIVACY_POLICY_TAG", "doInBackground");

            if (hasNetwork) {
                try {

                    URL url = new URL("https://content-host.example/content/keyboards/privacy_policy/" + policyFileName);
                    conn = (HttpURLConnection) url.openConnection();

                    conn.connect();
                    // expect HTTP 200 OK, so we don't mistakenly save error report
                    // instead of the file
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        // This early return still runs the finally block, so an existing cached
                        // copy is parsed; onPostExecute decides from the parsed fields, never from
                        // this string.
                        return "Server returned HTTP " + conn.getResponseCode()
                                + " " + conn.getResponseMessage();
                    }

                    // download the file
                    input = conn.getInputStream();

                    // Opening the stream truncates the previous cache, which is why it comes only
                    // after the status check; an IOException after this point can leave a partial
                    // file behind.
                    output = new FileOutputStream(getFilesDir() + "/" + policyFileName);


                    // Copies in 4096-byte chunks, writing only the count just read; a 10,000-byte
                    // file arrives as 4096, 4096 and 1808 bytes before read returns -1.
                    byte data[] = new byte[4096];
                    int count;
                    while ((count = input.read(data)) != -1) {

                        // Cancellation is checked between chunks; returning null here still runs
                        // finally, which closes the streams and parses the cache.
                        if (isCancelled()) {
                            input.close();
                            return null;
                        }
                        output.write(data, 0, count);
                    }
                } catch (MalformedURLException ex) {
                    ex.printStackTrace();
                } catch (IOException ex) {
                    ex.printStackTrace();
                } finally {
                    Log.v("PRIVACY_POLICY_TAG", "finally close streams ");
                    try {
                        if (output != null)
                            output.close();
                        if (input != null)
                            input.close();
                    } catch (IOException ignored) {
                        ignored.printStackTrace();
                    }

                    if (conn != null)
                        conn.disconnect();

                    // Parsing in finally makes every online outcome (success, bad status,
                    // exception or cancel) end with reading the cache file.
                    parseCachedFile();
                }
            } else {
                // Offline, the task relies only on a copy saved by an earlier run.
                parseCachedFile();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Fall back to the bundled policy when no text could be read
            if ((!fileExists && !hasNetwork) || titleText == null || linkText == null || bodyText == null) {
                // Example: offline with no cached file gives the bundled text; online, a download
                // that lacks the body tag leaves bodyText null and also gives the bundled text.
                showDefaultPolicy();
            } else {
                showPolicy(titleText, linkText, bodyText);
            }

            // Hide loading indicator
            setProgressVisible(false);

            Log.v("PRIVACY_POLICY_TAG", "onPostExecute file exists: " + hasCachedPolicyFile());
        }

        private void parseCachedFile() {

            // Without a cache file the three fields stay null, and onPostExecute falls back.
            if (hasCachedPolicyFile()) {
                Log.v("PRIVACY_POLICY_TAG", "file exists, parse it ");
                InputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(getFilesDir() + "/" + policyFileName);

                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    // Never resolve external entities of the downloaded file
                    db.setEntityResolver(new EntityResolver() {
                        @Override
                        public InputSource resolveEntity(String publicId, String systemId) {
                            // An empty InputSource makes any external DTD or entity named in the
                            // file read as empty content instead of being loaded.
                            return new InputSource(new StringReader(""));
                        }
                    });
                    Document xmlDoc = db.parse(inputStream);

                    // Normalizing merges adjacent text nodes, so getXmlText's first child holds
                    // the whole plain text of a tag.
                    xmlDoc.getDocumentElement().normalize();
                    // The document's children are the root element plus any top-level comments or
                    // processing instructions; only the element branch runs.
                    NodeList nodeList = xmlDoc.getChildNodes();
                    Log.v("PRIVACY_POLICY_TAG", "nodeList = " + nodeList.getLength());
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        Node node = nodeList.item(i);
                        if (node.getNodeType() == Node.ELEMENT_NODE) {

                            Element element = (Element) node;

                            // getElementsByTagName searches every depth below the root and
                            // getXmlText takes the first match, so the tags may sit at any nesting
                            // level.
                            titleText = getXmlText("privacy_policy_tittle_text", element);
                            linkText = getXmlText("privacy_policy_link_text", element);
                            bodyText = getXmlText("privacy_policy_body_text", element);
                        }
                    }

                } catch (FileNotFoundException ex) {
                    Log.e("PRIVACY_POLICY_TAG", ex.getMessage());
                } catch (ParserConfigurationException ex) {
                    Log.e("PRIVACY_POLICY_TAG", ex.getMessage());
                } catch (SAXException ex) {
                    Log.e("PRIVACY_POLICY_TAG", ex.getMessage());
                } catch (IOException ex) {
                    Log.e("PRIVACY_POLICY_TAG", ex.getMessage());
                } catch (IllegalArgumentException ex) {
                    Log.e("PRIVACY_POLICY_TAG", ex.getMessage());
                } finally {
                    // close the network input stream if still open
                    if (null != input) {
                        try {
                            input.close();
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }

                    }
                    // and the stored file's stream
                    if (null != inputStream) {
                        try {
                            inputStream.close();
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                    }

                }


            }
        }

        /**
         * Gives the tag's text, or null when the tag is missing or empty, so onPostExecute shows
         * the bundled policy.
         */
        private String getXmlText(String tag, Element element) {
            Node node = element.getElementsByTagName(tag).item(0);
            // Only the first child counts: a tag holding text followed by a child element yields
            // just the leading text, and one that starts with a child element yields null, that
            // element's node value.
            return node == null || node.getFirstChild() == null ? null : node.getFirstChild().getNodeValue();
        }


    }
}
