package org.cyvirix.lib.feedback;

public class Feedback {
}
