package com.cyvizo.bwt.objects;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvizo.bwt.DetailsActivity;
import com.cyvizo.bwt.R;

import java.util.ArrayList;
import java.util.Arrays;

//Adapt a border location into a route type view row
public class BorderListAdapter extends ArrayAdapter<BWTLocation> {
    private ArrayList<BWTLocation> locs;
    private Activity context;

    public BorderListAdapter(Context cxt, int resource, int textViewResourceId, BWTLocation[] objects) {
        super(cxt, resource, textViewResourceId, objects);

        // Our own copy backs getView and getCount, so rows come from this list rather than
        // ArrayAdapter's.
        locs = new ArrayList<>(Arrays.asList(objects));
        // The cast requires an Activity context; any other Context throws ClassCastException.
        context = (Activity) cxt;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //Build a view for the current row
        View v = context.getLayoutInflater().inflate(R.layout.border_row, null);
        final BWTLocation loc = locs.get(position);

        TextView tvName = (TextView) v.findViewById(R.id.border_row_name);
        tvName.setText(loc.name);
        TextView tvCities = (TextView) v.findViewById(R.id.border_row_cities);

        if (CyvizoApp.getMode() == AppMode.CanadaToUS)
            tvCities.setText(loc.cancity + " to " + loc.uscity);
        else
            tvCities.setText(loc.uscity + " to " + loc.cancity);

        //Allow opening the details page from this row
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, DetailsActivity.class);
                //Send through original location object serialized to json
                i.putExtra("loc", new Gson().toJson(loc));
                context.startActivity(i);
            }
        });

        return v;
    }

    //Just return the size of our own locations list
    @Override
    public int getCount() {
        return locs.size();
    }
}
