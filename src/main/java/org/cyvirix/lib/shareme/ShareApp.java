package org.cyvirix.lib.shareme;

public class ShareApp {
}
