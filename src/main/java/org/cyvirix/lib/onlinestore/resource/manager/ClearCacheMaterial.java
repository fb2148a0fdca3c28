package org.cyvirix.lib.onlinestore.resource.manager;

public class ClearCacheMaterial {
}
