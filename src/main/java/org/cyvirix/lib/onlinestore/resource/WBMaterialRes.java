package org.cyvirix.lib.onlinestore.resource;

public class WBMaterialRes {
}
