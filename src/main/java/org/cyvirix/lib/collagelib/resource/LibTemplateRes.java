package org.cyvirix.lib.collagelib.resource;

public class LibTemplateRes {
}
