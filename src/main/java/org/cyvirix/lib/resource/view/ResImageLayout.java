package org.cyvirix.lib.resource.view;

public class ResImageLayout {
}
