package org.cyvirix.lib.reqdata;

public class RecData_Dynamic {
}
