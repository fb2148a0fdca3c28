package org.obvivex.onlinestore.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miribex.styleinstabox.R;

import org.obvivex.onlinestore.util.OnlineStoreHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The material store screen: lists the material groups stored for the app and goes back with the
 * back button.
 */
public class OnlineStoreActivity extends Activity {
    private static final String FOLDER = "SquarePic";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onlinestore_activity);
        findViewById(R.id.onlinestore_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        File[] groups = OnlineStoreHelper.getMaterialDir(this, FOLDER).listFiles();
        List<String> names = new ArrayList<>();
        if (groups != null) {
            Arrays.sort(groups);
            for (File group : groups) {
                if (group.isDirectory()) {
                    names.add(group.getName());
                }
            }
        }
        ListView list = findViewById(R.id.onlinestore_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        TextView empty = findViewById(R.id.onlinestore_empty);
        list.setEmptyView(empty);
    }
}
