package com.miribex.lib.activity;

public class FragmentActivityTemplate {
}
