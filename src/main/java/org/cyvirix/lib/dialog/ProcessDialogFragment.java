package org.cyvirix.lib.dialog;

public class ProcessDialogFragment {
}
