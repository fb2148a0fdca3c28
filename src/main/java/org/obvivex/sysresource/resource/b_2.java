package org.obvivex.sysresource.resource;

/**
 * A colour resource under its short name: a() is the colour.
 */
public class b_2 extends WBColorRes {

    public int a() {
        return getColor();
    }
}
