package org.cyvirix.lib.onlinestore.res.local;

public class MaterialCleaner {
}
