package org.cyvirix.lib.store;

public class StoreUtil {
}
