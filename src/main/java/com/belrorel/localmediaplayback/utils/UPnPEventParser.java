package com.belrorel.localmediaplayback.utils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads an AVTransport LastChange value, for example
 * {@code <Event><InstanceID val="0"><TransportState val="PLAYING"/></InstanceID></Event>}, when constructed.
 */
public class UPnPEventParser {

    /**
     * The val of the TransportState element, or null when the event carries none.
     */
    public String mTransportState;

    public UPnPEventParser(Reader reader, XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.setInput(reader);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "TransportState".equals(parser.getName())) {
                mTransportState = parser.getAttributeValue(null, "val");
            }
        }
    }
}
