package org.obvivex.instafilter.res;

/** The filter resource of the square editor's filter bar; the same as the library's FilterRes. */
public class FilterRes extends org.obvivex.instafilter.resource.FilterRes {
}
