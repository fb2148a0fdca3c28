package org.cyvirix.lib.onlinestore.res.data;

public class OnlineStoreData {
}
