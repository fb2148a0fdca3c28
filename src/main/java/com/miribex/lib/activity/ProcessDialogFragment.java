package com.miribex.lib.activity;

/** The spinner dialog under the older package name. */
public class ProcessDialogFragment extends org.cyvirix.lib.dialog.ProcessDialogFragment {
}
