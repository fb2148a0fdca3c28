package com.miribex.styleinstabox.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.CollageAddPhotoSelector;
import com.miribex.styleinstabox.activity.collage.CollageEditActivity;
import com.miribex.styleinstabox.activity.square.SquareActivity;
import com.miribex.styleinstabox.aibox.AIBoxEffectListActivity;
import com.miribex.styleinstabox.freestyle.FreePhotoSelector;

import java.util.ArrayList;

/**
 * The home's editors page: square (one picked picture), collage (several picked pictures),
 * freestyle (its own picker) and the AI box on its cartoon or enhance tab.
 */
public class HomeEditorsFragment extends Fragment implements View.OnClickListener {
    private static final int PICK_SQUARE = 1;
    private static final int PICK_COLLAGE = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_editors, container, false);
        for (int id : new int[]{R.id.home_square, R.id.home_collage, R.id.home_freestyle, R.id.home_cartoon, R.id.home_enhance}) {
            root.findViewById(id).setOnClickListener(this);
        }
        return root;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.home_square) {
            startActivityForResult(new Intent(getActivity(), CollageAddPhotoSelector.class).putExtra("add_size", 1), PICK_SQUARE);
        } else if (id == R.id.home_collage) {
            startActivityForResult(new Intent(getActivity(), CollageAddPhotoSelector.class), PICK_COLLAGE);
        } else if (id == R.id.home_freestyle) {
            startActivity(new Intent(getActivity(), FreePhotoSelector.class));
        } else {
            startActivity(new Intent(getActivity(), AIBoxEffectListActivity.class).putExtra("tab_index", id == R.id.home_cartoon ? 0 : 1));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<Uri> uris = data.getParcelableArrayListExtra("uris");
        if (requestCode == PICK_SQUARE) {
            startActivity(new Intent(getActivity(), SquareActivity.class).putExtra("uri", uris.get(0)));
        } else if (requestCode == PICK_COLLAGE) {
            startActivity(new Intent(getActivity(), CollageEditActivity.class).putParcelableArrayListExtra("uris", uris));
        }
    }
}
