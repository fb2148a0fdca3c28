package com.miribex.styleinstabox.manager.resource;

import org.cyvirix.lib.resource.WBRes;

/** An entry of the older resource lists (TManager): a named resource with an icon. */
public class TRes extends WBRes {
}
