package org.cyvirix.lib.view.image;

public class BorderImageView {
}
