package com.beltavia.system.tools;

public final class XmlStreamTools {

    private XmlStreamTools() {
        throw new Error("Attempt to instantiate static class XmlStreamTools");
    }

    // Replaces the characters that XML 1.0 does not allow in an attribute value
    public static String encodeAttributeValue(String value) {
        StringBuilder bld = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if (c < 0x20 && c != '\t' && c != '\n' && c != '\r') {
                bld.append('?');
            } else {
                bld.append(c);
            }
        }
        return bld.toString();
    }
}
