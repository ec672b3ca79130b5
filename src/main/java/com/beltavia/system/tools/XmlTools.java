/*
 * Formats and parses dates as UTC text with three millisecond digits and a literal Z.
 */
package com.beltavia.system.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class XmlTools {

    /**
     * The Z is a literal, so text with an offset such as +01:00 does not parse.
     */
    private static final String XML_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private XmlTools() {
        throw new Error("Attempt to instantiate static class XmlTools");
    }

    private static SimpleDateFormat newFormat() {
        // A new format on each call, because one SimpleDateFormat must not be shared between
        // threads.
        SimpleDateFormat fmt = new SimpleDateFormat(XML_DATE_TIME);
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        return fmt;
    }

    public static String toXmlDateTime(Date date) {
        return newFormat().format(date);
    }

    public static Date fromXmlDateTime(String value) throws ParseException {
        return newFormat().parse(value);
    }
}
