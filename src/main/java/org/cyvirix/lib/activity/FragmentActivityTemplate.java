package org.cyvirix.lib.activity;

public class FragmentActivityTemplate {
}
