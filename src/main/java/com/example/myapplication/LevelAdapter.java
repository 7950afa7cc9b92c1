/*
 * Fills a grid with allLevels level cells numbered from 1; the first unlocked positions are open
 * and the rest show a lock. Tapping an open cell marks it selected, stores its index in
 * LevelListActivity.level and starts IroningActivity. Tapping a locked cell shows the first of
 * LevelListActivity's three rewarded video ads that has loaded. If none has loaded, it shows a
 * toast instead.
 */
package com.example.myapplication;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.ViewHolder> {
    Context myContext;
    int allLevels;
    int unlocked;
    /**
     * Holds the position of the selected cell. It starts at -1 so that no cell shows the selection
     * mark at first.
     */
    int lastClicked;

    public LevelAdapter(Context context, int allLevels, int unlocked) {
        this.myContext = context;
        this.allLevels = allLevels;
        this.unlocked = unlocked;
        lastClicked = -1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflate the custom layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.level_item, parent, false);

        // Return a new holder instance
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.levelNo.setText(String.valueOf(position + 1));

        if(position == lastClicked) {
            holder.select.setVisibility(View.VISIBLE);
        } else{
            holder.select.setVisibility(View.GONE);
         }


        // With unlocked set to 3, positions 0 to 2 (labels 1 to 3) are open and every later
        // position is locked.
        if(position < unlocked)
            holder.locked.setVisibility(View.GONE);
        else holder.locked.setVisibility(View.VISIBLE);

        holder.image_lay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                if(position < unlocked) {
                    lastClicked = position;
                    // Rebinds every cell so the old selection mark is hidden and the new one is
                    // shown.
                    notifyDataSetChanged();

                    Intent intent = new Intent(myContext, IroningActivity.class);
                    // NEW_TASK is set because myContext need not be an Activity, and starting an
                    // activity from a non-Activity context requires this flag.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myContext.startActivity(intent);
                    // This is set after startActivity but before the launch is handled on the main
                    // thread, so IroningActivity reads the new level in onCreate.
                    LevelListActivity.level = position;
                } else{
                    // The ads are tried in a fixed order, and only the first loaded one is shown.
                    if (LevelListActivity.mRewardedVideoAd.isLoaded()) {
                        LevelListActivity.mRewardedVideoAd.show();
                    } else if (LevelListActivity.mRewardedVideoAd1.isLoaded()) {
                        LevelListActivity.mRewardedVideoAd1.show();
                    } else if (LevelListActivity.mRewardedVideoAd2.isLoaded()) {
                        LevelListActivity.mRewardedVideoAd2.show();
                    } else{
                        Toast.makeText(myContext, "Ad is not loaded.Check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return allLevels;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        ViewGroup.LayoutParams layoutParams;
        ConstraintLayout image_lay;
        ImageView locked,select;
        TextView levelNo;

        public ViewHolder(View itemView) {
            super(itemView);

            // Cells are square at a third of the screen width, which is 360 pixels on a 1080-pixel
            // screen. The label size there is 1080/25 = 43 after integer division, and setTextSize
            // treats that number as sp.
            layoutParams = new ViewGroup.LayoutParams(LevelListActivity.screen_width/3, LevelListActivity.screen_width/3);

            image_lay = itemView.findViewById(R.id.imageLay);
            locked = itemView.findViewById(R.id.locked);
            levelNo = itemView.findViewById(R.id.levelNo);

            image_lay.setLayoutParams(layoutParams);
            levelNo.setTextSize(LevelListActivity.screen_width/25);
            select = itemView.findViewById(R.id.select);
        }
    }
}
