package com.dalmenia.betdroid_lib;

import android.content.Context;

import com.dalmenia.common_lib.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Maps icon names sent by the server (quick links, pop-ups) to glyphs of the icon font
 * {@code fonts/client_font.ttf}. The names come from the asset {@code fonts/client_font.json}:
 * {"name": "e973", ...} with the glyph's hexadecimal code point.
 */
public class FontIcons {

    private static final String TAG = "FontIcons";
    private static final String ICONS_ASSET = "fonts/client_font.json";

    private final Map<String, String> mIcons = new HashMap<>();

    public FontIcons(Context context) {
        try (InputStream in = context.getAssets().open(ICONS_ASSET)) {
            byte[] data = new byte[in.available()];
            int read = 0;
            while (read < data.length) {
                int count = in.read(data, read, data.length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
            JSONObject icons = new JSONObject(new String(data, 0, read, StandardCharsets.UTF_8));
            for (Iterator<String> names = icons.keys(); names.hasNext(); ) {
                String name = names.next();
                mIcons.put(name, new String(Character.toChars(Integer.parseInt(icons.getString(name), 16))));
            }
        } catch (IOException | JSONException | NumberFormatException e) {
            Logger.e(TAG, "Icon names not loaded: " + e.getMessage());
        }
    }

    /**
     * @return the glyph for the name, or "" for an unknown or null name
     */
    public String getIcon(String name) {
        String icon = name == null ? null : mIcons.get(name);
        return icon == null ? "" : icon;
    }
}
