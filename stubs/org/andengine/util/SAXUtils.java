// Stand-in for AndEngine's SAXUtils (see README).
package org.andengine.util;

import org.xml.sax.Attributes;

public final class SAXUtils {
    private SAXUtils() {
    }

    public static String getAttribute(Attributes pAttributes, String pAttributeName, String pDefaultValue) {
        String value = pAttributes.getValue(pAttributeName);
        return value != null ? value : pDefaultValue;
    }
}
