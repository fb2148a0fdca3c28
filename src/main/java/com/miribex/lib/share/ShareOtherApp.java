package com.miribex.lib.share;

public class ShareOtherApp {
}
