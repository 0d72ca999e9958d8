// Stand-in for AndEngine's HorizontalAlign (see README).
package org.andengine.util.adt.align;

public enum HorizontalAlign {
    CENTER
}
