package com.miribex.lib.activity;

/** The older screens' base under the older package name. */
public class FragmentActivityTemplate extends org.cyvirix.lib.activity.FragmentActivityTemplate {
}
