package com.bramerel.suit.collage.widget.filters;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The filter bar's filters in titled groups. */
public class FilterGroupSource {
    public static class Group {
        private final String title;
        private final List<FilterItem> filters = new ArrayList<>();

        Group(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public List<FilterItem> getFilters() {
            return filters;
        }
    }

    private final List<Group> groups = new ArrayList<>();

    public FilterGroupSource(Context context) {
        String[][] names = {{"Basic", "Mono", "Sepia", "Vivid"}, {"Tone", "Warm", "Cool", "Fade", "Rose"}};
        int[] colors = {0xff3a7bd5, 0xffd5793a};
        int id = 1;
        for (int g = 0; g < names.length; g++) {
            Group group = new Group(names[g][0]);
            for (int i = 1; i < names[g].length; i++) {
                group.filters.add(new FilterItem(context, id++, names[g][i], colors[g]));
            }
            groups.add(group);
        }
    }

    public int getCount() {
        return groups.size();
    }

    public Group getGroup(int index) {
        return groups.get(index);
    }
}
