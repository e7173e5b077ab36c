/*
 * Converts lists of config holders to and from a small XML format nested as root, holder, group
 * tag, item tag and a value element. Writing walks every holder, group and item in list order,
 * builds the text by string concatenation and escapes each value. Reading uses a pull parser and
 * one reader per nesting level. Each reader loops over child start tags, matches names against the
 * groups or items of a fresh ConfigPageHolder and skips anything unknown. Every reader leaves the
 * parser on the end tag of the element it consumed, and the enclosing loop relies on that to
 * continue with the next sibling.
 */
package com.dalmenia.betdroid_lib.environments.config_holder;

import android.text.TextUtils;
import android.util.Xml;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressWarnings("DanglingJavadoc")
public class HoldersXml {
    private static final String TAG_ROOT = "root";
    private static final String TAG_HOLDER = "holder";
    private static final String TAG_VALUE = "value";
    // We don't use namespaces
    private static final String ns = null;
    public static final Charset UTF_8 = Charset.forName("UTF-8");


    /**
     * Example of Xml:
     * <root>
     * <holder>
     *     <Header><name><value/></name></Header>
     *     <POS>
     *         <partnerId><value/></partnerId>
     *         <baseUrlAccount><value>first account</value></baseUrlAccount>
     *     </POS>
     *     <GeoIpOverride>
     *         <countryId><value/></countryId>
     *         <ipAddress><value>203.0.113.10</value></ipAddress>
     *     </GeoIpOverride>
     * </holder>
     * </root>
     *
     */
    public static String toXmlStr(AbstractConfigHolder<? extends ItemValue> holder) {
        return toXmlStr(holder, false);
    }
    public static String toXmlStr(List<AbstractConfigHolder<? extends ItemValue>> holders) {
        return toXmlStr(holders, false);
    }

    public static String toXmlStr(AbstractConfigHolder<? extends ItemValue> holder, boolean nl) {
        List<AbstractConfigHolder<? extends ItemValue>> list = new ArrayList<>();
        list.add(holder);
        return toXmlStr(list, nl);
    }

    /**
     * When nl is set, holders, groups and items are indented one, two and three tabs, and each
     * ends with a newline; otherwise everything is written on one line.
     */
    public static String toXmlStr(List<AbstractConfigHolder<? extends ItemValue>> holders, boolean nl) {
        String indent = "";
        String indent2 = "";
        String indent3 = "";
        String nl1 = "";
        if (nl) {
            indent = "\t";
            indent2 = indent+indent;
            indent3 = indent2+indent;
            nl1 = "\n";
        }
        String res = "";
        for (AbstractConfigHolder h: holders) {
            String holder = "";
            for (GroupHolder g: (List<GroupHolder>)h.getGroups()) {
                String grp = "";
                // Each item becomes its tag wrapping a value element with no added newline or
                // indent, so pretty-printing never puts whitespace into a value. htmlEncode turns
                // a value such as a<b into a&lt;b, which the parser decodes back to a<b.
                for (ItemHolder i: (List<ItemHolder>)g.getItems()) {
                    // Value, escaped so that it can be parsed back
                    String value = toXml("", TAG_VALUE, "", TextUtils.htmlEncode(i.getValue()));
                    // item
                    grp += toXml(indent3, i.getTag(), "", value) + nl1;
                }
                // group
                holder += toXml(indent2, g.getTag(), nl1, grp) + nl1;
            }
            // Holder
            res +=  toXml(indent, TAG_HOLDER, nl1, holder) + nl1;
        }
        res = toXml("", TAG_ROOT, nl1, res);
        return res;
    }

    /**
     * Wraps content between an opening and closing tag and repeats the indent before the closing
     * tag only when nl1 is non-empty, so toXml("\t", "holder", "\n", "X\n") gives tab, <holder>,
     * newline, X, newline, tab, </holder>.
     */
    private static String toXml(String deph, String tag, String nl1, String content) {
        String ret = deph + "<" + tag + ">" + nl1 + content;
        if (!nl1.isEmpty()) {
            ret += deph;
        }
        ret += "</" + tag + ">";
        return ret;
    }

    /**
     * Any parse or read error discards everything already parsed and yields an empty list, never a
     * partial one.
     */
    @NonNull
    public static List<ConfigPageHolder<ItemStringValue>> parseQuiet(@Nullable  String content) {
        try {
            return parse(content);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }
    @NonNull
    public static List<ConfigPageHolder<ItemStringValue>> parse(@Nullable String content) throws XmlPullParserException, IOException {
        if (content == null) {
            return Collections.emptyList();
        }
        InputStream in = new ByteArrayInputStream(content.getBytes(UTF_8));
        return parse(in);
    }

    @NonNull
    public static List<ConfigPageHolder<ItemStringValue>> parse(@NonNull InputStream in) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser work out the encoding from the document itself.
            parser.setInput(in, null);
            // Moves to the first start tag, which must be root, or the require in readHolders
            // throws.
            parser.nextTag();
            return readHolders(parser);
        } finally {
            // The stream is closed whether parsing returns or throws.
            in.close();
        }
    }

    /**
     * Collects what readParameters finds for one item; value stays empty when the item has no
     * value child.
     */
    private static class ItemParameters {
        String value = "";
    }

    /**
     * Each holder child produces a new ConfigPageHolder, in document order. Other children of root
     * are skipped with their whole subtree, and text between tags is passed over.
     */
    private static List<ConfigPageHolder<ItemStringValue>> readHolders(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<ConfigPageHolder<ItemStringValue>> list = new ArrayList<>();

        parser.require(XmlPullParser.START_TAG, ns, TAG_ROOT);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Starts by looking for the holder tag
            if (name.equals(TAG_HOLDER)) {
                ConfigPageHolder<ItemStringValue> holder = readHolder(parser, name);
                list.add(holder);
            } else {
                skip(parser);
            }
        }
        return list;
    }

    private static ConfigPageHolder<ItemStringValue> readHolder(XmlPullParser parser, String tagHolder) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, tagHolder);
        // The fresh holder is filled in place, so groups and items missing from the XML keep
        // whatever value ItemStringValue has after construction.
        ConfigPageHolder<ItemStringValue> holder = new ConfigPageHolder<>(ItemStringValue.class);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Starts by looking for the grp tag
            if (holder.groupsMap.containsKey(name)) {
                GroupHolder<ItemStringValue> group = holder.groupsMap.get(name);
                readGroup(parser, name, group);
            } else {
                skip(parser);
            }
        }
        return holder;
    }

    private static void readGroup(XmlPullParser parser, String tagGroup, GroupHolder<ItemStringValue> holderGroup) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, tagGroup);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Starts by looking for the item tag
            if (holderGroup.itemsMap.containsKey(name)) {
                // An item tag that appears twice keeps the last value read, and an item without a
                // value child is set to the empty string.
                ItemParameters itemParameters = readParameters(parser, name);
                ItemHolder<ItemStringValue> itm = holderGroup.itemsMap.get(name);
                itm.get().setValue(itemParameters.value);
            } else {
                skip(parser);
            }
        }
    }

    private static ItemParameters readParameters(XmlPullParser parser, String itemTag) throws XmlPullParserException, IOException {
        ItemParameters res = new ItemParameters();
        parser.require(XmlPullParser.START_TAG, ns, itemTag);

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // add value
            if (TAG_VALUE.equals(name)) {
                // If an item has several value children, the last one wins.
                res.value = readString(parser, name);
            } else {
                skip(parser);
            }
        }
        return res;
    }

    // Processes value.
    @NonNull
    private static String readString(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, tag);
        String res = readText(parser);
        // Fails when the value element holds anything but text. In that case nextTag in readText
        // stops on a child start tag instead of this end tag.
        parser.require(XmlPullParser.END_TAG, ns, tag);
        return res;
    }

    @NonNull
    private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = null;
        // For <value/> or <value></value> the next event is already the end tag. No text is read,
        // the empty string is returned, and the parser stays on that end tag for the require in
        // readString.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return (result == null) ? "" : result;
    }

    /**
     * Must start on a start tag, otherwise it throws IllegalStateException. It consumes the
     * element and all its descendants by counting depth and ends on the element's own end tag; for
     * <a><b/></a> the depth goes 1, 2, 1, 0.
     */
    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

}
