/*
 * RecyclerView adapter over font resource ids. Each row shows the font's resource entry name drawn
 * in that font. A tap passes the row position to MyFontInterface, and FontsActivity maps that
 * position back to the id.
 */
package com.zenroro.amoled.always.on.display;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.MyFontsHolder> {

    private Context context;
    private List<Integer> list;
    /**
     * Created once in the constructor and reused for every row.
     */
    private LayoutInflater inflater;
    private MyFontInterface listener;


    public FontAdapter(Context context,List<Integer>list,MyFontInterface listener){
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.listener = listener;


    }



    @Override
    public MyFontsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.font_items,parent,false);
        return new MyFontsHolder(view);

    }

    @Override
    public void onBindViewHolder(MyFontsHolder holder, int position) {
      // list holds font resource ids, so the typeface is loaded on every bind and the row shows
      // the font's resource name.
      Typeface typeface = ResourcesCompat.getFont(context,list.get(position));
      // Example: R.font.blade shows the text "blade".
      holder.fonts.setText(context.getResources().getResourceEntryName(list.get(position)));
      holder.fonts.setTypeface(typeface);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyFontsHolder extends RecyclerView.ViewHolder{

        TextView fonts;

        MyFontsHolder(View view){
            super(view);

            fonts = view.findViewById(R.id.fonts);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is NO_POSITION (-1) while the row is detached; the value
                    // is passed as-is.
                    listener.onItemClicked(getAdapterPosition());
                }
            });

        }
    }

    /**
     * Public so activities outside this adapter can implement it.
     */
    public interface MyFontInterface{
        void onItemClicked(int index);
    }
}
