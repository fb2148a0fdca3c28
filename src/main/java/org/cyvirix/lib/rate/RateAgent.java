package org.cyvirix.lib.rate;

public class RateAgent {
}
