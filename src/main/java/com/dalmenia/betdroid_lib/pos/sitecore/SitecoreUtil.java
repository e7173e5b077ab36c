/*
 * Helpers for Sitecore content: picking an image width that suits the screen and appending it to
 * image URLs, and parsing small markup fragments to read one attribute of the root element or a
 * set of keyed child values. calculateImageWidth writes the static sImageWidth that
 * getImageUrlWithSizeParam reads, so until it runs every URL gets the first candidate, 320. The
 * single-attribute parsers turn parser and I/O errors into JSONException, so callers handle one
 * exception type. getAllKeysInParameters instead prints such errors and returns the map it has
 * built so far.
 */
package com.dalmenia.betdroid_lib.pos.sitecore;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SitecoreUtil {
    // Candidate image widths; the one closest to the screen width is requested
    private final static int[] REGULAR_IMAGE_WIDTHS = {320, 480, 540, 640, 720, 800, 1024, 1080, 1280, 2048};
    /**
     * Default used until calculateImageWidth has run at least once.
     */
    private static int sImageWidth = REGULAR_IMAGE_WIDTHS[0];

    /**
     * Picks the candidate width closest to the screen width. If no candidate lies within
     * the largest candidate width of the screen width, the screen width itself is used.
     */
    @MainThread
    public static void calculateImageWidth(final Context context) {
        final int screenWidth = UiHelper.getScreenSize(context).x;
        // The largest candidate, 2048, serves as the starting threshold, so a candidate is taken
        // only when it lies strictly closer than 2048 to the screen width.
        int widthDelta = REGULAR_IMAGE_WIDTHS[REGULAR_IMAGE_WIDTHS.length - 1];
        int nearestUpperWidth = screenWidth;
        for (final int width : REGULAR_IMAGE_WIDTHS) {
            final int currentDelta = screenWidth - width;
            // Strict comparison keeps the earlier, smaller width on a tie. For a screen 1000 wide
            // the deltas shrink to 24 at 1024, and 1080 (delta 80) does not beat it, so 1024 is
            // kept. For a 5000 wide screen every delta is at least 2952, so 5000 itself stays.
            if (widthDelta > Math.abs(currentDelta)) {
                widthDelta = Math.abs(currentDelta);
                nearestUpperWidth = width;
            }
        }
        sImageWidth = nearestUpperWidth;
    }

    /**
     * Transforms image URL by appending image width specification so proper image is being downloaded
     *
     * @param imageUrl image URL to transform
     * @return updated image URL or the given URL if it is null or empty
     */
    @MainThread
    @Nullable
    public static String getImageUrlWithSizeParam(final @Nullable String imageUrl) {
        // For "img.jpg" with a width of 1024 this yields "img.jpg?p=width1024", and null or empty
        // input comes back unchanged.
        return (imageUrl != null && !imageUrl.isEmpty()) ? new StringBuilder(imageUrl).append("?p=width").append(sImageWidth).toString() : imageUrl;
    }

    public static String getStringImgURL(String content) throws JSONException {
        // Content that StringHelper reports as empty returns null without parsing.
        if(StringHelper.isEmptyString(content)) {
            return null;
        }

        return getImgUrl(content);
    }

    private static String getImgUrl(String s) throws JSONException {
        String imgUrl = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            // The content must be a well-formed XML fragment with one root, for example an img
            // element whose src is "a.png" yields "a.png". If the root has no src attribute, DOM
            // getAttribute returns an empty string, not null.
            org.w3c.dom.Document doc = db.parse(new ByteArrayInputStream(s.getBytes(Charset.forName("UTF-8"))));
            org.w3c.dom.Element el = doc.getDocumentElement();
            imgUrl = el.getAttribute("src");
        } catch (ParserConfigurationException e) {
            // Only the message text of the original exception is carried into the JSONException,
            // not the exception itself.
            throw new JSONException(e.toString());
        } catch (SAXException e) {
        	throw new JSONException(e.toString());
        } catch (IOException e) {
        	throw new JSONException(e.toString());
        }
        return imgUrl;
    }

    /**
     * A parse that succeeds never yields null, but an empty href gives an empty string, which new
     * URL rejects, so that case also surfaces as JSONException. Null content fails with
     * NullPointerException in getBytes.
     */
    public static URL getTitleURL(String content) throws JSONException {
    	String url = getTitleUrl(content);
        try {
        	return new URL(url);
		} catch (MalformedURLException e) {
			throw new JSONException(e.toString());
		}
    }

    /**
     * Reads the href attribute of the root element, for example from a single anchor element.
     */
    public static String getTitleUrl(String s) throws JSONException {
    	String imgUrl = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            org.w3c.dom.Document doc = db.parse(new ByteArrayInputStream(s.getBytes(Charset.forName("UTF-8"))));
            org.w3c.dom.Element el = doc.getDocumentElement();
            imgUrl = el.getAttribute("href");
        } catch (ParserConfigurationException e) {
        	throw new JSONException(e.toString());
        } catch (SAXException e) {
        	throw new JSONException(e.toString()); 
        } catch (IOException e) {
        	throw new JSONException(e.toString());
        }
        return imgUrl;
    }

    /**
     * Reads the data-native-icon attribute of the root element, with the same parsing rules and
     * error wrapping as getTitleUrl.
     */
    public static String getIconName(String s) throws JSONException {
    	String iconName = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            org.w3c.dom.Document doc = db.parse(new ByteArrayInputStream(s.getBytes(Charset.forName("UTF-8"))));
            org.w3c.dom.Element el = doc.getDocumentElement();
            iconName = el.getAttribute("data-native-icon");
        } catch (ParserConfigurationException e) {
            throw new JSONException(e.toString());
        } catch (SAXException e) {
        	throw new JSONException(e.toString());
        } catch (IOException e) {
        	throw new JSONException(e.toString());
        }
        return iconName;
    }

    /**
     * Collects the keyed children of the root element into a map from the "key" attribute to the
     * child's text. A root with children keyed "a" holding text 1 and "b" holding text 2 gives
     * {a=1, b=2}. Null input gives an empty map, and a repeated key keeps the last child's text.
     */
    public static HashMap<String, String> getAllKeysInParameters(String rawParameters)
            throws JSONException {
        HashMap<String, String> resultMap = new HashMap<String, String>();
		if (rawParameters != null) {
			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				org.w3c.dom.Document doc = db.parse(
						new ByteArrayInputStream(rawParameters.getBytes(Charset.forName("UTF-8"))));
				Element el = doc.getDocumentElement();

				// Only direct children of the root are visited, not deeper descendants.
				for (int i = 0; i < el.getChildNodes().getLength(); i++) {
					org.w3c.dom.Node node = el.getChildNodes().item(i);
					// Text and comment nodes have no attributes, and elements lacking "key" are
					// skipped as well.
					if (node.getAttributes() == null
							|| node.getAttributes().getNamedItem("key") == null) {
						continue;
					}
					resultMap.put(
							node.getAttributes()
									.getNamedItem("key").getNodeValue(),
							node.getTextContent());
				}
			} catch (ParserConfigurationException e) {
				// Errors are printed rather than thrown, and the caller gets whatever entries were
				// added before the failure, which is none when parsing itself fails.
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e){
				e.printStackTrace();
			}
		}
        return resultMap;
    }
}
