package com.miribex.lib.activity;

public class ProcessDialogFragment {
}
