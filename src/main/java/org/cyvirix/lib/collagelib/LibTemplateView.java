package org.cyvirix.lib.collagelib;

public class LibTemplateView {
}
