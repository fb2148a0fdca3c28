package org.cyvirix.lib.resource.adapter;

public class ResImageAdapter {
}
