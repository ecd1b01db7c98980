/*
 * RecyclerView adapter with one image row per drawable id in the list; Glide loads each image. A
 * tap passes the row's adapter position to the Listener, and ClockListActivity uses that position
 * as the clock index.
 */
package com.zenroro.amoled.always.on.display;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {

    private Context context;
    /**
     * Held by reference, so changes to the caller's list need a notify call to appear.
     */
    private List<Integer> imagelist;

    private Listener listener;

     public CustomAdapter(Context context, Listener listener, List<Integer> imagelist){
        this.context = context;
        this.imagelist = imagelist;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.images,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
            // Glide loads the drawable id asynchronously and replaces any earlier request on the
            // recycled ImageView.
            Glide.with(context).load(imagelist.get(position)).into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        return imagelist.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView;


        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION (-1) while the row is detached or
                    // being laid out; the value is passed through unchanged.
                    listener.onItemClicked(getAdapterPosition());
                }
            });
        }
    }

    interface Listener{
         void onItemClicked(int position);
    }
}
