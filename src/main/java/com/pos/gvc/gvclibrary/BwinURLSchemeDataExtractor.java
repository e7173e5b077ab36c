package com.pos.gvc.gvclibrary;

public class BwinURLSchemeDataExtractor {

    public static String parseUserName(String from) {
        String[] out = parse(from);
        return out[0];
    }

    public static String parseSsoToken(String from) {
        String[] out = parse(from);
        return out[1];
    }

    private static String[] parse(String from) {
        String[] out = new String[2];

        if (from.contains("//")) {
            String substring = from.substring(from.indexOf("//") + 2);
            String[] split = substring.split("/");
            if (split.length >= 2) {
                out[0] = split[0];
                out[1] = split[1];
            } else if (split.length == 1) {
                out[0] = split[0];
            }
            if ("".equalsIgnoreCase(out[0])) {
                out[0] = null;
            }
            if ("".equalsIgnoreCase(out[1])) {
                out[1] = null;
            }
        }
        return out;
    }
}
