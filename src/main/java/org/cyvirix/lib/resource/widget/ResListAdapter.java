package org.cyvirix.lib.resource.widget;

public class ResListAdapter {
}
