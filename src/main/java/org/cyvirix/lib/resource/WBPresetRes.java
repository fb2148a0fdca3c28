package org.cyvirix.lib.resource;

/** A preset: an image resource that stands for a ready-made setting of a bar. */
public class WBPresetRes extends WBImageRes {
}
